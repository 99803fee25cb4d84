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
import com.branodex.git.vimukthiapp.Interface.RetrofitInterface;
import com.branodex.git.vimukthiapp.Pojo.Report;
import com.branodex.git.vimukthiapp.R;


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
 * A report (heading, description, optional photo), posted as multipart to report.aspx with the
 * logged-in club_id, or an empty one for a guest.
 */
public class ReportFragment1 extends Fragment {

    private static final int PICK_PHOTO = 103;

    private EditText edt_heading, edt_description;
    private TextView tv_photo, tv_submit;
    private ImageView iv_photo;
    private ProgressDialog pDialog;
    private String clubId;
    private byte[] photo;
    private String photoType;

    public ReportFragment1() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report, container, false);
        ((MainActivity1) getActivity()).setTitle("Report");
        edt_heading = (EditText) view.findViewById(R.id.edt_heading);
        edt_description = (EditText) view.findViewById(R.id.edt_description);
        tv_photo = (TextView) view.findViewById(R.id.tv_photo);
        iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
        tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        clubId = prefs.getString("club_id", "");

        tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_PHOTO);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (valid()) {
                    send();
                }
            }
        });
        return view;
    }

    private boolean valid() {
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
                .addFormDataPart("heading", edt_heading.getText().toString().trim())
                .addFormDataPart("description", edt_description.getText().toString().trim());
        if (photo != null) {
            body.addFormDataPart("image", "report_" + System.currentTimeMillis() + ".jpg",
                    RequestBody.create(MediaType.parse(photoType), photo));
        }

        showProgressDialog();
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://clubs-api.example/Api/").addConverterFactory(GsonConverterFactory.create()).client(httpClient.build()).build();
        RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
        Call<Report> call = retrofitInterface.getReport(body.build());
        call.enqueue(new Callback<Report>() {
            @Override
            public void onResponse(Call<Report> call, Response<Report> response) {
                dismissProgressDialog();
                if (!isAdded()) return;
                if (response.isSuccessful() && response.body() != null) {
                    Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    if (response.body().getStatus()) {
                        getFragmentManager().popBackStack();
                    }
                } else {
                    Toast.makeText(getActivity(), "server failure", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Report> call, Throwable t) {
                dismissProgressDialog();
                if (isAdded()) Toast.makeText(getActivity(), "server failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PHOTO && resultCode == android.app.Activity.RESULT_OK
                && data != null && data.getData() != null) {
            Uri uri = data.getData();
            byte[] bytes = PhotoPart.read(getActivity(), uri);
            if (bytes == null) {
                Toast.makeText(getActivity(), "Could not read the photo", Toast.LENGTH_SHORT).show();
                return;
            }
            photo = bytes;
            photoType = PhotoPart.type(getActivity(), uri);
            tv_photo.setText("Change photo");
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap != null) {
                iv_photo.setImageBitmap(bitmap);
                iv_photo.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showProgressDialog() {
        if (pDialog == null) {
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
        }
        pDialog.show();
    }

    private void dismissProgressDialog() {
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }
}
