/*
 * Fills an edit form from the default shared preferences and lets the user pick a district from a
 * dialog loaded from the server and a photo from the content picker. The form is then sent as one
 * multipart request. The text fields and the districtId, photo and photoType fields set by the
 * picker callbacks are all read together in send(). When the status is true, the first returned
 * profile record overwrites the same preference keys and the fragment pops itself off the back
 * stack. One ProgressDialog, created lazily, is shared by the district call and the submit call.
 */
package com.branodex.git.vimukthiapp.Fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.branodex.git.vimukthiapp.Activity.MainActivity1;
import com.branodex.git.vimukthiapp.Dialog.DistrictDialog;
import com.branodex.git.vimukthiapp.Interface.RetrofitInterface;
import com.branodex.git.vimukthiapp.Pojo.AmbassadorDetail;
import com.branodex.git.vimukthiapp.Pojo.AmbassadorEdit;
import com.branodex.git.vimukthiapp.Pojo.District;
import com.branodex.git.vimukthiapp.R;
import com.squareup.picasso.Picasso;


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
 * Edits the logged-in ambassador's profile (prefs written by the ambassador login), posted as
 * multipart to edit_ambassador.aspx; the returned profile is written back to the same prefs.
 */
public class EditAmbassadorProfileFragment extends Fragment {

    /**
     * Request code that onActivityResult matches to pick out the photo picker's result from any
     * other.
     */
    private static final int PICK_PHOTO = 104;

    private EditText edt_name, edt_occupation, edt_email, edt_address, edt_phone;
    private TextView txt_district, tv_photo, tv_submit;
    private ImageView iv_photo;
    private ProgressDialog pDialog;
    private SharedPreferences prefs;
    /**
     * ambId comes from the "club_id" preference and goes out as the amb_id part; districtId starts
     * as the stored district and is replaced when the district dialog returns a choice.
     */
    private String ambId, districtId;
    /**
     * photo stays null until a picture is read, and while it is null send() adds no photo part;
     * photoType is the media type used for that part and is set together with photo.
     */
    private byte[] photo;
    private String photoType;

    public EditAmbassadorProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_ambassador_profile, container, false);
        ((MainActivity1) getActivity()).setTitle("Edit Profile");
        // Views and prefs are bound here, before the listeners below are attached, because those
        // listeners use txt_district, tv_photo and tv_submit.
        initialise_components(view);

        txt_district.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_district();
            }
        });
        tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any app that offers images can answer this intent; its result comes back to
                // onActivityResult under PICK_PHOTO.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_PHOTO);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first blank required field valid() sets an error and returns false, so no
                // request is sent.
                if (valid()) {
                    send();
                }
            }
        });
        return view;
    }

    private void initialise_components(View view) {
        edt_name = (EditText) view.findViewById(R.id.edt_name);
        edt_occupation = (EditText) view.findViewById(R.id.edt_occupation);
        edt_email = (EditText) view.findViewById(R.id.edt_email);
        edt_address = (EditText) view.findViewById(R.id.edt_address);
        edt_phone = (EditText) view.findViewById(R.id.edt_phone);
        txt_district = (TextView) view.findViewById(R.id.txt_district);
        tv_photo = (TextView) view.findViewById(R.id.tv_photo);
        iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
        tv_submit = (TextView) view.findViewById(R.id.tv_submit);

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Empty-string defaults keep ambId and districtId non-null, since both go straight into
        // addFormDataPart in send().
        ambId = prefs.getString("club_id", "");
        districtId = prefs.getString("district_id", "");
        if (districtId == null) districtId = "";
        edt_name.setText(prefs.getString("ambassador_name", ""));
        edt_occupation.setText(prefs.getString("occupation", ""));
        edt_email.setText(prefs.getString("ambassador_email", ""));
        edt_address.setText(prefs.getString("address", ""));
        edt_phone.setText(prefs.getString("phone", ""));
        // The district label and the image use a null default plus a length check, so the layout's
        // own content stays when nothing is stored; the image view is made visible only when a
        // stored URL exists.
        String district = prefs.getString("district", null);
        if (district != null && district.length() > 0) txt_district.setText(district);
        String image = prefs.getString("image", null);
        if (image != null && image.length() > 0) {
            iv_photo.setVisibility(View.VISIBLE);
            Picasso.with(getActivity()).load(image).into(iv_photo);
        }
    }

    /**
     * Checks name, then email, then phone, and stops at the first that is blank after trimming, so
     * a blank name and a blank phone show only "Enter Name"; occupation and address may be empty.
     */
    private boolean valid() {
        if (edt_name.getText().toString().trim().length() == 0) {
            edt_name.setError("Enter Name");
            edt_name.requestFocus();
        } else if (edt_email.getText().toString().trim().length() == 0) {
            edt_email.setError("Enter Email");
            edt_email.requestFocus();
        } else if (edt_phone.getText().toString().trim().length() == 0) {
            edt_phone.setError("Enter Phone Number");
            edt_phone.requestFocus();
        } else {
            return true;
        }
        return false;
    }

    private void send() {
        // Text values are trimmed; district_id is an empty string when no district was stored or
        // picked.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("amb_id", ambId)
                .addFormDataPart("name", edt_name.getText().toString().trim())
                .addFormDataPart("occupation", edt_occupation.getText().toString().trim())
                .addFormDataPart("email", edt_email.getText().toString().trim())
                .addFormDataPart("address", edt_address.getText().toString().trim())
                .addFormDataPart("phone", edt_phone.getText().toString().trim())
                .addFormDataPart("district_id", districtId);
        if (photo != null) {
            // The file name is built from the current time in milliseconds and always ends in
            // .jpg, whatever photoType holds.
            body.addFormDataPart("photo", "ambassador_" + System.currentTimeMillis() + ".jpg",
                    RequestBody.create(MediaType.parse(photoType), photo));
        }

        // The dialog is not cancelable, so the back key cannot close it while the request is in
        // flight.
        showProgressDialog();
        Call<AmbassadorEdit> call = api().editAmbassadorProfile(body.build());
        call.enqueue(new Callback<AmbassadorEdit>() {
            @Override
            public void onResponse(Call<AmbassadorEdit> call, Response<AmbassadorEdit> response) {
                // The dialog is dismissed before the isAdded check, so it does not stay up after
                // the fragment has left.
                dismissProgressDialog();
                if (!isAdded()) return;
                if (response.isSuccessful() && response.body() != null) {
                    // A false status means the server refused the edit: its message is shown and
                    // the form stays open so the user can try again.
                    if (response.body().getStatus()) {
                        // Only the first detail is used; if the list is null or empty, prefs stay
                        // unchanged but the toast and the pop still happen.
                        if (response.body().getAmbassadorDetails() != null && !response.body().getAmbassadorDetails().isEmpty()) {
                            AmbassadorDetail detail = response.body().getAmbassadorDetails().get(0);
                            SharedPreferences.Editor prefsEditor = prefs.edit();
                            prefsEditor.putString("ambassador_name", detail.getName());
                            prefsEditor.putString("occupation", detail.getOccupation());
                            prefsEditor.putString("ambassador_email", detail.getEmail());
                            prefsEditor.putString("address", detail.getAddress());
                            prefsEditor.putString("district", detail.getDistrict());
                            prefsEditor.putString("district_id", detail.getDistrictId());
                            // The returned photo is stored under "image", so the next time the
                            // form opens Picasso loads it; "club_id" is left untouched.
                            prefsEditor.putString("image", detail.getPhoto());
                            prefsEditor.putString("phone", detail.getPhone());
                            // commit() writes synchronously before the pop, so the screen that
                            // comes back and reads these prefs sees the new values.
                            prefsEditor.commit();
                        }
                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        getFragmentManager().popBackStack();
                    } else {
                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "server failure", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<AmbassadorEdit> call, Throwable t) {
                dismissProgressDialog();
                if (isAdded()) Toast.makeText(getActivity(), "server failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void get_district() {
        showProgressDialog();
        // The "1" argument is passed to getDistrict as it is.
        api().getDistrict("1").enqueue(new Callback<District>() {
            @Override
            public void onResponse(Call<District> call, Response<District> response) {
                dismissProgressDialog();
                // A failed response, a false status or a detached fragment only closes the
                // spinner, with no message.
                if (isAdded() && response.isSuccessful() && response.body() != null && response.body().getStatus()) {
                    DistrictDialog dia = DistrictDialog.newInstance();
                    // The dialog calls back with name, id and code; only the id, kept for send(),
                    // and the name, shown in the label, are used.
                    dia.setdistrictInfo(new DistrictDialog.Districtdialog() {
                        @Override
                        public void dialog(String name, String id, String code) {
                            districtId = id;
                            txt_district.setText(name);
                        }
                    });
                    Bundle args = new Bundle();
                    // The whole District response goes to the dialog serialized in its arguments.
                    args.putSerializable("district", response.body());
                    dia.setArguments(args);
                    dia.show(getFragmentManager().beginTransaction(), "dialog");
                }
            }

            @Override
            public void onFailure(Call<District> call, Throwable t) {
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a missing Uri is ignored, and any earlier photo is kept.
        if (requestCode == PICK_PHOTO && resultCode == android.app.Activity.RESULT_OK
                && data != null && data.getData() != null) {
            Uri uri = data.getData();
            byte[] bytes = PhotoPart.read(getActivity(), uri);
            // A null from PhotoPart.read counts as unreadable; photo and photoType keep their
            // earlier values.
            if (bytes == null) {
                Toast.makeText(getActivity(), "Could not read the photo", Toast.LENGTH_SHORT).show();
                return;
            }
            photo = bytes;
            photoType = PhotoPart.type(getActivity(), uri);
            tv_photo.setText("Change photo");
            // Decoding is only for the preview: if it yields null, the bytes are still uploaded
            // but the old image stays on screen.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap != null) {
                // Cancels any pending Picasso load of the stored image, so a late-finishing
                // download cannot overwrite the new preview.
                Picasso.with(getActivity()).cancelRequest(iv_photo);
                iv_photo.setImageBitmap(bitmap);
                iv_photo.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds a new OkHttp client and Retrofit instance on every call; both network calls in this
     * class get their interface here.
     */
    private RetrofitInterface api() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://clubs-api.example/Api/").addConverterFactory(GsonConverterFactory.create()).client(httpClient.build()).build();
        return retrofit.create(RetrofitInterface.class);
    }

    private void showProgressDialog() {
        // Created once and reused, then shown again on each call.
        if (pDialog == null) {
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
        }
        pDialog.show();
    }

    private void dismissProgressDialog() {
        // The null and isShowing checks let either callback call this when the dialog was never
        // created or is already closed.
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }
}
