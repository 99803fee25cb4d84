/*
 * Sign-in screen where the user picks a club or ambassador login from a spinner, fills in username
 * and password, and sends them with Retrofit to the matching login endpoint. The spinner listener
 * keeps the shared `type` field equal to the selected label, and onClick reads it to choose
 * between Login() and AmbassadorLogin(). On an accepted login, the first detail record in the
 * reply is written to the default SharedPreferences along with a "type" marker ("club" or "amb").
 * Then MainActivity1 opens and this activity finishes. The skip link opens MainActivity1 without
 * writing anything.
 */
package com.branodex.git.vimukthiapp.Activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.branodex.git.vimukthiapp.Interface.RetrofitInterface;
import com.branodex.git.vimukthiapp.Pojo.AmbassadorDetail;
import com.branodex.git.vimukthiapp.Pojo.AmbassadorLogin;
import com.branodex.git.vimukthiapp.Pojo.ClubDetail;
import com.branodex.git.vimukthiapp.Pojo.Login;
import com.branodex.git.vimukthiapp.R;

import java.util.ArrayList;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoginActivity1 extends AppCompatActivity implements View.OnClickListener {

    private EditText etUsername, etPassword;
    private TextView tvForgotpasswd, tvLogin;
    private SharedPreferences prefs;
    private TextView tv_skip;
    private Spinner sp_school;
    /**
     * Spinner labels. valid() rejects position 0 by comparing its exact text, so the prompt string
     * must stay the same in both places.
     */
    private ArrayList<String> items = new ArrayList<String>();
    /**
     * Empty until the selection listener runs. After that it holds the label of the current
     * spinner item, which onClick compares with "Club" and "Ambassador".
     */
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initialise_components();
        setuplisteners();

        // The order sets the spinner positions: 0 is the prompt and is selected first, 1 is Club,
        // 2 is Ambassador.
        items.add("Select Login Type");
        items.add("Club");
        items.add("Ambassador");


        ArrayAdapter<String> schooladapter = new ArrayAdapter<String>(LoginActivity1.this, R.layout.spinner_item, items);
        sp_school.setAdapter(schooladapter);

        sp_school.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {


                // The label comes from getSelectedItem rather than position i. Both point to the
                // same entry, because the adapter is built from items.
                type = sp_school.getSelectedItem().toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }

    /**
     * Must run after initialise_components, because the three views are null until they are looked
     * up there.
     */
    private void setuplisteners() {
        tvForgotpasswd.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tv_skip.setOnClickListener(this);
    }

    /**
     * Must run after setContentView in onCreate, otherwise findViewById finds nothing in the
     * activity_login layout.
     */
    private void initialise_components() {
        etUsername = (EditText) findViewById(R.id.etUsername);
        etPassword = (EditText) findViewById(R.id.etPassword);
        tvForgotpasswd = (TextView) findViewById(R.id.tvForgotpasswd);
        tvLogin = (TextView) findViewById(R.id.tvLogin);
        // Default preferences file for the app. Both login paths write the signed-in profile into
        // it.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        tv_skip = (TextView) findViewById(R.id.tv_skip);
        sp_school = (Spinner) findViewById(R.id.sp_school);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvForgotpasswd:
                forgotpassword();
                break;
            case R.id.tvLogin:
                // valid() checks the spinner as well as the fields, so a request is sent only when
                // a real type is chosen and both fields are non-empty.
                if (valid()) {

                    if (type != "") {


                        // A label other than Club or Ambassador sends no request. The prompt label
                        // cannot get this far, because valid() stops it first.
                        if (type.equalsIgnoreCase("Club")) {
                            Login();

                        } else if (type.equalsIgnoreCase("Ambassador")) {

                            AmbassadorLogin();
                        }

                    }


                }
                break;
            case R.id.tv_skip:


                // Skip writes no preferences. finish() removes this screen from the back stack, so
                // Back from MainActivity1 does not come here.
                Intent intent = new Intent(LoginActivity1.this, MainActivity1.class);
                startActivity(intent);
                finish();
                break;


        }
    }


    /**
     * Ambassador sign-in. It builds a fresh Retrofit client for each attempt and sends the
     * credentials. A true status stores the first ambassador record. A false status shows an
     * approval message, not a credentials error.
     */
    private void AmbassadorLogin() {
        // Both onResponse and onFailure dismiss this dialog first, so it closes whatever the
        // outcome.
        final ProgressDialog progressDialog = new ProgressDialog(LoginActivity1.this);
        progressDialog.setMessage("loading...");
        progressDialog.show();

        OkHttpClient.Builder oktHttpClient = new OkHttpClient.Builder();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://portal.example/Api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(oktHttpClient.build())
                .build();
        RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);


        // Username and password are sent exactly as typed, with no trimming.
        Call<AmbassadorLogin> call = retrofitInterface.getAmbassadorLogin(etUsername.getText().toString(), etPassword.getText().toString());
        // enqueue runs the request off the main thread. On Android, Retrofit delivers the
        // callbacks on the main thread, which is why they can show toasts, dialogs and activities.
        call.enqueue(new retrofit2.Callback<AmbassadorLogin>() {
            @Override
            public void onResponse(Call<AmbassadorLogin> call, Response<AmbassadorLogin> response) {

                progressDialog.dismiss();
                // A non-2xx reply only closes the progress dialog. No message is shown and the
                // user stays on this screen.
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {

                        SharedPreferences.Editor prefsEditor = prefs.edit();

                        // Only entry 0 of the details list is used. The ambassador id is stored
                        // under "club_id", the same key the club path uses, so the "type" value is
                        // what tells the two apart.
                        prefsEditor.putString("club_id", response.body().getAmbassadorDetails().get(0).getAmbassadorId().toString());

                        prefsEditor.putString("ambassador_name", response.body().getAmbassadorDetails().get(0).getName());

                        prefsEditor.putString("occupation", response.body().getAmbassadorDetails().get(0).getOccupation());

                        prefsEditor.putString("ambassador_email", response.body().getAmbassadorDetails().get(0).getEmail());

                        prefsEditor.putString("address", response.body().getAmbassadorDetails().get(0).getAddress());
                        prefsEditor.putString("district", response.body().getAmbassadorDetails().get(0).getDistrict());

                        prefsEditor.putString("district_id", response.body().getAmbassadorDetails().get(0).getDistrictId());

                        prefsEditor.putString("image", response.body().getAmbassadorDetails().get(0).getPhoto());

                        prefsEditor.putString("phone", response.body().getAmbassadorDetails().get(0).getPhone());


                        // "amb" marks an ambassador session; Login() writes "club" under the same
                        // key.
                        prefsEditor.putString("type", "amb");
                        // commit() writes synchronously, so every value above is saved before
                        // MainActivity1 is started.
                        prefsEditor.commit();
                        Toast.makeText(LoginActivity1.this,
                                "Login Successfull",
                                Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(LoginActivity1.this, MainActivity1.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // On this path a false status is shown as waiting for approval. The club
                        // path treats a false status as wrong credentials.
                        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity1.this);
                        builder.setTitle("Message");
                        builder.setMessage("Please contact administrator for your approval");
                        // Html.fromHtml makes the button label black. The button only closes the
                        // dialog.
                        builder.setNegativeButton(Html.fromHtml("<font color='#000'>Ok</font>"), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.cancel();


                            }

                        });
                        builder.show();
                    }
                }


            }

            // Called for network errors and for replies that cannot be converted into
            // AmbassadorLogin. It gives one generic message in both cases.
            @Override
            public void onFailure(Call<AmbassadorLogin> call, Throwable t) {

                progressDialog.dismiss();
                Toast.makeText(LoginActivity1.this, "server failure", Toast.LENGTH_SHORT).show();

            }


        });

    }


    /**
     * Club sign-in. The request is set up the same way as for ambassadors, but a true status also
     * needs the first club record to have an approval state other than pending before anything is
     * stored.
     */
    private void Login() {
        final ProgressDialog progressDialog = new ProgressDialog(LoginActivity1.this);
        progressDialog.setMessage("loading...");
        progressDialog.show();

        OkHttpClient.Builder oktHttpClient = new OkHttpClient.Builder();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://portal.example/Api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(oktHttpClient.build())
                .build();
        RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);


        Call<Login> call = retrofitInterface.getLogin(etUsername.getText().toString(), etPassword.getText().toString());
        call.enqueue(new retrofit2.Callback<Login>() {
            @Override
            public void onResponse(Call<Login> call, Response<Login> response) {
                System.out.println("response ....RRR");
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    System.out.println("response.issuccess ....RRR");
                    if (response.body().getStatus()) {
                        // Comparison ignores case, e.g. "Pending" and "PENDING" both block the
                        // login. Any other value goes on to the else branch and logs the user in.
                        if (response.body().getClubDetails().get(0).getApprovedStatus().equalsIgnoreCase("pending")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity1.this);
                            builder.setTitle("Message");
                            builder.setMessage("Please contact administrator for your approval");
                            builder.setNegativeButton(Html.fromHtml("<font color='#000'>Ok</font>"), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.cancel();


                                }

                            });
                            builder.show();
                        } else {
                            // Club details go under club-specific keys. "club_id" and
                            // "district_id" are shared with the ambassador path and hold whichever
                            // account signed in last.
                            SharedPreferences.Editor prefsEditor = prefs.edit();

                            prefsEditor.putString("club_id", response.body().getClubDetails().get(0).getClubId().toString());

                            prefsEditor.putString("club_name", response.body().getClubDetails().get(0).getClubName());
                            prefsEditor.putString("institute_name", response.body().getClubDetails().get(0).getInstituteName());
                            prefsEditor.putString("contact_person_name", response.body().getClubDetails().get(0).getContactPersonName());
                            prefsEditor.putString("contact_number", response.body().getClubDetails().get(0).getContactPersonPhone1());
                            prefsEditor.putString("contact_number2", response.body().getClubDetails().get(0).getContactPersonPhone2());
                            prefsEditor.putString("email", response.body().getClubDetails().get(0).getEmail());
                            prefsEditor.putString("place", response.body().getClubDetails().get(0).getAddress());
                            prefsEditor.putString("location", response.body().getClubDetails().get(0).getDistrict());
                            prefsEditor.putString("district_id", response.body().getClubDetails().get(0).getDistrict_id());
                            prefsEditor.putString("photo", response.body().getClubDetails().get(0).getPhoto());
                            prefsEditor.putString("con_email", response.body().getClubDetails().get(0).getConcerned_officer_email());

                            // "club" marks a club session for readers of the preferences; the
                            // ambassador path writes "amb".
                            prefsEditor.putString("type", "club");
                            prefsEditor.commit();
                            Toast.makeText(LoginActivity1.this,
                                    "Login Successfull",
                                    Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(LoginActivity1.this, MainActivity1.class);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        // Here a false status means the server rejected the credentials. Nothing
                        // is written to the preferences.
                        Toast.makeText(LoginActivity1.this,
                                "Incorrect Username or Password",
                                Toast.LENGTH_SHORT).show();
                    }


                }
            }

            @Override
            public void onFailure(Call<Login> call, Throwable t) {

                progressDialog.dismiss();
                Toast.makeText(LoginActivity1.this, "server failure", Toast.LENGTH_SHORT).show();


            }

        });

    }


    private void forgotpassword() {
    }

    /**
     * Checks run in order and stop at the first failure: login type, then username, then password.
     * For example, if both fields are empty, only the username field gets the error and the focus.
     */
    private boolean valid() {
        if (sp_school.getSelectedItem().toString().equalsIgnoreCase("Select Login Type")) {
            Toast.makeText(LoginActivity1.this,
                    "Select Login Type",
                    Toast.LENGTH_SHORT).show();

            return false;
        }


        // Only checks for zero length, so a username made only of spaces passes.
        if (etUsername.getText().toString().length() == 0) {
            etUsername.setError("Enter Username");
            etUsername.requestFocus();
            return false;
        } else if (etPassword.getText().toString().length() == 0) {
            etPassword.setError("Enter Password");
            etPassword.requestFocus();
            return false;
        }
        return true;

    }
}
