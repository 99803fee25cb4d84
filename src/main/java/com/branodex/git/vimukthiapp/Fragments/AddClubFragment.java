/*
 * Registers a club from a form of text fields, four server-backed pickers and an optional photo,
 * then uploads everything as one multipart request. Institution, country, state and district are
 * each fetched on tap and offered in a dialog. Each dialog's callback stores the chosen id and
 * shows the name; the four ids stay empty strings until picked. The location pickers form a chain:
 * state needs a country, district needs a state, and a new country or state clears the choices
 * below it. The photo is read into memory as soon as it is picked, so send only assembles parts,
 * and a status true response pops this screen.
 */
package com.branodex.git.vimukthiapp.Fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.branodex.git.vimukthiapp.Activity.MainActivity1;
import com.branodex.git.vimukthiapp.Dialog.CountryDialog;
import com.branodex.git.vimukthiapp.Dialog.DistrictDialog;
import com.branodex.git.vimukthiapp.Dialog.InstitutionDialog;
import com.branodex.git.vimukthiapp.Dialog.StateDialog;
import com.branodex.git.vimukthiapp.Interface.RetrofitInterface;
import com.branodex.git.vimukthiapp.Pojo.AddClub;
import com.branodex.git.vimukthiapp.Pojo.Country;
import com.branodex.git.vimukthiapp.Pojo.District;
import com.branodex.git.vimukthiapp.Pojo.Institution;
import com.branodex.git.vimukthiapp.Pojo.State;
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
 * Guest registration of a club, posted as multipart to add_club.aspx. The new club stays pending
 * until an administrator approves it.
 */
public class AddClubFragment extends Fragment {

    /**
     * Request code for the single-image picker, checked in onActivityResult.
     */
    private static final int PICK_PHOTO = 101;

    private EditText edt_club_name, edt_institute_name, edt_contact_person, edt_phone1, edt_phone2,
            edt_email, edt_address, edt_officer_email, edt_username, edt_password;
    private TextView txt_institution, txt_country, txt_state, txt_district, tv_photo, tv_submit;
    private ImageView iv_photo;
    private ProgressDialog pDialog;
    /**
     * An empty string means not picked; valid and the state and district taps test for length
     * zero.
     */
    private String institutionId = "", countryId = "", stateId = "", districtId = "";
    /**
     * Bytes read at pick time, with their MIME type in photoType. It stays null when no photo was
     * picked, and then no photo part is sent.
     */
    private byte[] photo;
    private String photoType;

    public AddClubFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_club, container, false);
        ((MainActivity1) getActivity()).setTitle("Add Club");
        initialise_components(view);

        txt_institution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_institution();
            }
        });
        txt_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_country();
            }
        });
        txt_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // States are fetched per country, so without a country id there is nothing to ask
                // for.
                if (countryId.length() == 0) {
                    Toast.makeText(getActivity(), "Select Country", Toast.LENGTH_SHORT).show();
                } else {
                    get_state();
                }
            }
        });
        txt_district.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Districts are likewise fetched per state.
                if (stateId.length() == 0) {
                    Toast.makeText(getActivity(), "Select State", Toast.LENGTH_SHORT).show();
                } else {
                    get_district();
                }
            }
        });
        tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // No multiple-selection extra is set, so one image comes back, through getData.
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

    private void initialise_components(View view) {
        edt_club_name = (EditText) view.findViewById(R.id.edt_club_name);
        edt_institute_name = (EditText) view.findViewById(R.id.edt_institute_name);
        edt_contact_person = (EditText) view.findViewById(R.id.edt_contact_person);
        edt_phone1 = (EditText) view.findViewById(R.id.edt_phone1);
        edt_phone2 = (EditText) view.findViewById(R.id.edt_phone2);
        edt_email = (EditText) view.findViewById(R.id.edt_email);
        edt_address = (EditText) view.findViewById(R.id.edt_address);
        edt_officer_email = (EditText) view.findViewById(R.id.edt_officer_email);
        edt_username = (EditText) view.findViewById(R.id.edt_username);
        edt_password = (EditText) view.findViewById(R.id.edt_password);
        txt_institution = (TextView) view.findViewById(R.id.txt_institution);
        txt_country = (TextView) view.findViewById(R.id.txt_country);
        txt_state = (TextView) view.findViewById(R.id.txt_state);
        txt_district = (TextView) view.findViewById(R.id.txt_district);
        tv_photo = (TextView) view.findViewById(R.id.tv_photo);
        iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
        tv_submit = (TextView) view.findViewById(R.id.tv_submit);
    }

    private boolean valid() {
        // Checks run in form order and stop at the first failure: text fields get an error and
        // focus, pickers get a toast. Second phone, address and officer email are optional.
        if (edt_club_name.getText().toString().trim().length() == 0) {
            edt_club_name.setError("Enter Club Name");
            edt_club_name.requestFocus();
        } else if (edt_institute_name.getText().toString().trim().length() == 0) {
            edt_institute_name.setError("Enter Institute Name");
            edt_institute_name.requestFocus();
        } else if (institutionId.length() == 0) {
            Toast.makeText(getActivity(), "Select Institution Type", Toast.LENGTH_SHORT).show();
        } else if (edt_contact_person.getText().toString().trim().length() == 0) {
            edt_contact_person.setError("Enter Contact Person Name");
            edt_contact_person.requestFocus();
        } else if (edt_phone1.getText().toString().trim().length() == 0) {
            edt_phone1.setError("Enter Phone Number");
            edt_phone1.requestFocus();
        } else if (edt_email.getText().toString().trim().length() == 0) {
            edt_email.setError("Enter Email");
            edt_email.requestFocus();
        } else if (districtId.length() == 0) {
            Toast.makeText(getActivity(), "Select District", Toast.LENGTH_SHORT).show();
        } else if (edt_username.getText().toString().trim().length() == 0) {
            edt_username.setError("Enter Username");
            edt_username.requestFocus();
        } else if (edt_password.getText().toString().length() == 0) {
            edt_password.setError("Enter Password");
            edt_password.requestFocus();
        } else {
            return true;
        }
        return false;
    }

    private void send() {
        // Optional fields are sent as empty strings rather than left out; the password is the only
        // text that is not trimmed.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("club_name", edt_club_name.getText().toString().trim())
                .addFormDataPart("institute_name", edt_institute_name.getText().toString().trim())
                .addFormDataPart("institution_type", institutionId)
                .addFormDataPart("contact_person_name", edt_contact_person.getText().toString().trim())
                .addFormDataPart("contact_person_phone1", edt_phone1.getText().toString().trim())
                .addFormDataPart("contact_person_phone2", edt_phone2.getText().toString().trim())
                .addFormDataPart("email", edt_email.getText().toString().trim())
                .addFormDataPart("address", edt_address.getText().toString().trim())
                .addFormDataPart("country_id", countryId)
                .addFormDataPart("state_id", stateId)
                .addFormDataPart("district_id", districtId)
                .addFormDataPart("concerned_officer_email", edt_officer_email.getText().toString().trim())
                .addFormDataPart("username", edt_username.getText().toString().trim())
                .addFormDataPart("password", edt_password.getText().toString());
        // The current time only makes the file name unique; the MIME type recorded at pick time
        // goes with the bytes.
        if (photo != null) {
            body.addFormDataPart("photo", "club_" + System.currentTimeMillis() + ".jpg",
                    RequestBody.create(MediaType.parse(photoType), photo));
        }

        showProgressDialog();
        // api builds a new client for this call.
        Call<AddClub> call = api().addClub(body.build());
        call.enqueue(new Callback<AddClub>() {
            @Override
            public void onResponse(Call<AddClub> call, Response<AddClub> response) {
                // Closed first so it never outlives the request; isAdded then guards every later
                // use of getActivity and getFragmentManager.
                dismissProgressDialog();
                if (!isAdded()) return;
                if (response.isSuccessful() && response.body() != null) {
                    Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    // A false status keeps the filled form for another try; the server's message
                    // is shown in both cases.
                    if (response.body().getStatus()) {
                        getFragmentManager().popBackStack();
                    }
                } else {
                    Toast.makeText(getActivity(), "server failure", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<AddClub> call, Throwable t) {
                dismissProgressDialog();
                if (isAdded()) Toast.makeText(getActivity(), "server failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Institution, country and state lookups share this shape: show the progress dialog, fetch,
     * and on a usable body open a picker dialog with the body as a serialized argument. A failure
     * only closes the progress dialog, with no message.
     */
    private void get_institution() {
        showProgressDialog();
        api().getInstitution().enqueue(new Callback<Institution>() {
            @Override
            public void onResponse(Call<Institution> call, Response<Institution> response) {
                dismissProgressDialog();
                if (isAdded() && response.isSuccessful() && response.body() != null) {
                    InstitutionDialog dia = InstitutionDialog.newInstance();
                    dia.setinstitutionInfo(new InstitutionDialog.Institutiondialog() {
                        @Override
                        public void dialog(String name, String id) {
                            // Runs when the user picks an entry; valid later checks that this id
                            // is set.
                            institutionId = id;
                            txt_institution.setText(name);
                        }
                    });
                    Bundle args = new Bundle();
                    args.putSerializable("institution", response.body());
                    dia.setArguments(args);
                    // Shown with the tag "dialog" through a new transaction on this fragment's
                    // manager.
                    dia.show(getFragmentManager().beginTransaction(), "dialog");
                }
            }

            @Override
            public void onFailure(Call<Institution> call, Throwable t) {
                dismissProgressDialog();
            }
        });
    }

    private void get_country() {
        showProgressDialog();
        api().getCountry().enqueue(new Callback<Country>() {
            @Override
            public void onResponse(Call<Country> call, Response<Country> response) {
                dismissProgressDialog();
                if (isAdded() && response.isSuccessful() && response.body() != null) {
                    CountryDialog dia = CountryDialog.newInstance();
                    dia.setcountryInfo(new CountryDialog.Countrydialog() {
                        @Override
                        public void dialog(String name, String id) {
                            // Reselecting the same country keeps the state and district already
                            // chosen.
                            if (!id.equals(countryId)) {
                                // a new country clears the state and district picked under the old one
                                stateId = "";
                                districtId = "";
                                txt_state.setText("");
                                txt_district.setText("");
                            }
                            countryId = id;
                            txt_country.setText(name);
                        }
                    });
                    Bundle args = new Bundle();
                    args.putSerializable("country", response.body());
                    dia.setArguments(args);
                    dia.show(getFragmentManager().beginTransaction(), "dialog");
                }
            }

            @Override
            public void onFailure(Call<Country> call, Throwable t) {
                dismissProgressDialog();
            }
        });
    }

    private void get_state() {
        showProgressDialog();
        api().getState(countryId).enqueue(new Callback<State>() {
            @Override
            public void onResponse(Call<State> call, Response<State> response) {
                dismissProgressDialog();
                if (isAdded() && response.isSuccessful() && response.body() != null) {
                    StateDialog dia = StateDialog.newInstance();
                    dia.setstateInfo(new StateDialog.Statedialog() {
                        @Override
                        public void dialog(String name, String id) {
                            // A different state clears only the district; the country stays.
                            if (!id.equals(stateId)) {
                                districtId = "";
                                txt_district.setText("");
                            }
                            stateId = id;
                            txt_state.setText(name);
                        }
                    });
                    Bundle args = new Bundle();
                    args.putSerializable("state", response.body());
                    dia.setArguments(args);
                    dia.show(getFragmentManager().beginTransaction(), "dialog");
                }
            }

            @Override
            public void onFailure(Call<State> call, Throwable t) {
                dismissProgressDialog();
            }
        });
    }

    private void get_district() {
        showProgressDialog();
        // Asks for the districts of the currently stored state id, so a state changed since the
        // last fetch is picked up.
        api().getDistrict(stateId).enqueue(new Callback<District>() {
            @Override
            public void onResponse(Call<District> call, Response<District> response) {
                dismissProgressDialog();
                // Unlike the other lookups, this one also needs the body's status to be true; a
                // false status shows no dialog and no message.
                if (isAdded() && response.isSuccessful() && response.body() != null && response.body().getStatus()) {
                    DistrictDialog dia = DistrictDialog.newInstance();
                    dia.setdistrictInfo(new DistrictDialog.Districtdialog() {
                        @Override
                        public void dialog(String name, String id, String code) {
                            districtId = id;
                            txt_district.setText(name);
                        }
                    });
                    Bundle args = new Bundle();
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
        // Needs an OK result with a data URI; a cancelled pick keeps any earlier photo.
        if (requestCode == PICK_PHOTO && resultCode == android.app.Activity.RESULT_OK
                && data != null && data.getData() != null) {
            Uri uri = data.getData();
            byte[] bytes = PhotoPart.read(getActivity(), uri);
            // On a read failure the previous photo, if any, stays selected.
            if (bytes == null) {
                Toast.makeText(getActivity(), "Could not read the photo", Toast.LENGTH_SHORT).show();
                return;
            }
            photo = bytes;
            photoType = PhotoPart.type(getActivity(), uri);
            tv_photo.setText("Change photo");
            // Decoding is only for the preview: if it fails, the preview stays as it was, but the
            // bytes are still uploaded.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap != null) {
                iv_photo.setImageBitmap(bitmap);
                iv_photo.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds a new OkHttp client and Retrofit instance on every call, so each lookup and the
     * submission get their own.
     */
    private RetrofitInterface api() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://clubs-api.example/Api/").addConverterFactory(GsonConverterFactory.create()).client(httpClient.build()).build();
        return retrofit.create(RetrofitInterface.class);
    }

    private void showProgressDialog() {
        // Created lazily and shared by the lookups and the submission; it cannot be cancelled
        // while a request runs.
        if (pDialog == null) {
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
        }
        pDialog.show();
    }

    private void dismissProgressDialog() {
        // Guarded so that a callback arriving after the dialog has closed does nothing.
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }
}
