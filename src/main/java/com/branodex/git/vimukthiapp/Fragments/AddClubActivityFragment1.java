/*
 * Collects a heading, a description, an optional video link and any number of photos for a new
 * activity, and uploads them in one multipart request. The sender's identity is read from the
 * stored preferences when the view is built. Picked photos are kept as content URIs and only read
 * into memory on submit. Submitting runs valid and then send, which builds the form, reads every
 * photo, shows a blocking progress dialog and enqueues the Retrofit call. A response with status
 * true pops this screen off the back stack.
 */
package com.branodex.git.vimukthiapp.Fragments;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.branodex.git.vimukthiapp.Activity.MainActivity1;
import com.branodex.git.vimukthiapp.Interface.RetrofitInterface;
import com.branodex.git.vimukthiapp.Pojo.Fileupload;
import com.branodex.git.vimukthiapp.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * A new activity of the logged-in club or ambassador (prefs club_id and type), posted as multipart
 * to add_club_activities.aspx with its photos as parts named "images".
 */
public class AddClubActivityFragment1 extends Fragment {

    /**
     * Request code matched in onActivityResult for the photo picker result.
     */
    private static final int PICK_PHOTOS = 102;

    private EditText edt_heading, edt_description, edt_video;
    private TextView tv_photos, txt_photo_count, tv_submit;
    private ProgressDialog pDialog;
    private SharedPreferences prefs;
    private String clubId, role;
    /**
     * Replaced as a whole by each non-empty pick, never appended to; it starts empty, so the count
     * first reads none.
     */
    private List<Uri> photos = new ArrayList<Uri>();

    public AddClubActivityFragment1() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_club_activity, container, false);
        ((MainActivity1) getActivity()).setTitle("Add Activity");
        initialise_components(view);

        tv_photos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // Lets the picker return several images; these arrive as ClipData, while a single
                // one may arrive only through getData.
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                startActivityForResult(intent, PICK_PHOTOS);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // valid stops at the first empty required field, so send only runs with both a
                // heading and a description.
                if (valid()) {
                    send();
                }
            }
        });
        return view;
    }

    private void initialise_components(View view) {
        edt_heading = (EditText) view.findViewById(R.id.edt_heading);
        edt_description = (EditText) view.findViewById(R.id.edt_description);
        edt_video = (EditText) view.findViewById(R.id.edt_video);
        tv_photos = (TextView) view.findViewById(R.id.tv_photos);
        txt_photo_count = (TextView) view.findViewById(R.id.txt_photo_count);
        tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Read once when the view is built; a missing club id is sent as an empty string.
        clubId = prefs.getString("club_id", "");
        // Only an exact lower-case "amb" gives Ambassador; any other value, or no login at all,
        // sends Club.
        role = "amb".equals(prefs.getString("type", null)) ? "Ambassador" : "Club";
        showCount();
    }

    private boolean valid() {
        // Trimmed, so a heading of only spaces counts as empty; the video link is optional and
        // never checked.
        if (edt_heading.getText().toString().trim().length() == 0) {
            edt_heading.setError("Enter Heading");
            edt_heading.requestFocus();
        } else if (edt_description.getText().toString().trim().length() == 0) {
            edt_description.setError("Enter Description");
            edt_description.requestFocus();
        } else {
            return true;
        }
        return false;
    }

    private void send() {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("club_id", clubId)
                .addFormDataPart("role", role)
                .addFormDataPart("heading", edt_heading.getText().toString().trim())
                .addFormDataPart("description", edt_description.getText().toString().trim())
                .addFormDataPart("video", edt_video.getText().toString().trim());
        // One timestamp serves all photos, so file names differ only by index: with stamp S the
        // parts are activity_S_0.jpg, activity_S_1.jpg and so on.
        long stamp = System.currentTimeMillis();
        for (int i = 0; i < photos.size(); i++) {
            Uri uri = photos.get(i);
            byte[] bytes = PhotoPart.read(getActivity(), uri);
            // A null result marks an unreadable photo. The send stops before the dialog shows, so
            // nothing is uploaded and the form keeps its state.
            if (bytes == null) {
                Toast.makeText(getActivity(), "Could not read a photo", Toast.LENGTH_SHORT).show();
                return;
            }
            body.addFormDataPart("images", "activity_" + stamp + "_" + i + ".jpg",
                    RequestBody.create(MediaType.parse(PhotoPart.type(getActivity(), uri)), bytes));
        }

        showProgressDialog();
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // A fresh client and Retrofit instance are built for each submission.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://clubs-api.example/Api/").addConverterFactory(GsonConverterFactory.create()).client(httpClient.build()).build();
        RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
        Call<Fileupload> call = retrofitInterface.addActivity(body.build());
        call.enqueue(new Callback<Fileupload>() {
            @Override
            public void onResponse(Call<Fileupload> call, Response<Fileupload> response) {
                // Dismissed before the isAdded check, so the dialog closes even if the user has
                // left this screen; getActivity is null once detached, hence the early return.
                dismissProgressDialog();
                if (!isAdded()) return;
                if (response.isSuccessful() && response.body() != null) {
                    // The server's message is shown whatever the status; only status true closes
                    // the form, otherwise it stays open for correction.
                    Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    if (response.body().getStatus()) {
                        getFragmentManager().popBackStack();
                    }
                } else {
                    Toast.makeText(getActivity(), "server failure", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Fileupload> call, Throwable t) {
                dismissProgressDialog();
                if (isAdded()) Toast.makeText(getActivity(), "server failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns no OK result and changes nothing.
        if (requestCode == PICK_PHOTOS && resultCode == android.app.Activity.RESULT_OK && data != null) {
            List<Uri> picked = new ArrayList<Uri>();
            ClipData clip = data.getClipData();
            // Multiple selection fills ClipData, while a single pick may come only through
            // getData, so both are checked.
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    if (clip.getItemAt(i).getUri() != null) picked.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                picked.add(data.getData());
            }
            // An empty result keeps the earlier selection rather than clearing it.
            if (!picked.isEmpty()) {
                photos = picked;
                showCount();
            }
        }
    }

    private void showCount() {
        // Example: 0 gives "No photos selected", 1 gives "1 photo selected" and 3 gives "3 photos
        // selected".
        txt_photo_count.setText(photos.isEmpty() ? "No photos selected"
                : photos.size() == 1 ? "1 photo selected" : photos.size() + " photos selected");
    }

    private void showProgressDialog() {
        // Created lazily and reused for every request; it cannot be cancelled, so the user waits
        // for the response or the failure.
        if (pDialog == null) {
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
        }
        pDialog.show();
    }

    private void dismissProgressDialog() {
        // The isShowing guard lets both callbacks call this without checking the dialog's state
        // first.
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }
}
