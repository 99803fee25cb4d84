/*
 * Lets a signed-in user change their password. The view reads the saved account id and role from
 * default shared preferences and checks the three password fields. It then sends the old and new
 * passwords through one of two RetrofitInterface calls, chosen by role. Both request paths show a
 * non-cancelable progress dialog and dismiss it on reply. They toast the server's message and, on
 * success, swap the container to the home screen. initialise_components must run before the submit
 * listener fires, and onCreateView calls it first.
 */
package com.branodex.git.vimukthiapp.Fragments;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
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
import com.branodex.git.vimukthiapp.Pojo.ChangePassword;
import com.branodex.git.vimukthiapp.R;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SettingsFragment extends Fragment {


    /**
     * Default shared preferences, read once when the view is built; clubId and role are taken from
     * it.
     */
    private SharedPreferences prefs;


    private TextView tv_submit;
    private EditText edt_reenter;
    private EditText edt_old;
    private EditText edt_new;
    /**
     * Created lazily by the first showProgressDialog call and reused for every later request.
     */
    private ProgressDialog pDialog;
    /**
     * Read from the "club_id" key and sent as the first argument of both change-password calls;
     * null when the key is missing.
     */
    private String clubId;
    /**
     * Read from the "type" key; decides which endpoint the submit button calls.
     */
    private String role;


    public SettingsFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        ((MainActivity1) getActivity()).setTitle("Settings");

        // Must come before the listener below, because the listener reads role and the edit fields
        // that this call assigns.
        initialise_components(view);


        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // valid() shows its own field error or toast, so a failed check simply ends the
                // tap here.
                if (valid()) {


                    // The match ignores case, so "Club" also selects this path; a role other than
                    // "club" or "amb" sends nothing and shows no message.
                    if (role.equalsIgnoreCase("club"))
                    {
                        send();
                    }
                    else if (role.equalsIgnoreCase("amb"))
                    {
                        sendAmb();
                    }

                }

            }
        });

        return view;
    }

    /**
     * Checks run in order and stop at the first problem, so one error appears per tap. For
     * example, with the old field empty and the new fields mismatched, only the old field is
     * flagged. Returns true only when all three fields are non-empty and the two new entries
     * match.
     */
    private boolean valid() {

        // Only the length is tested, so a value made of spaces counts as filled in.
        if (edt_old.getText().toString().length() == 0) {
            edt_old.setError("Enter the old password");

        } else if (edt_new.getText().toString().length() == 0) {

            edt_new.setError("Enter the new password");
        } else if (edt_reenter.getText().toString().length() == 0) {

            edt_reenter.setError("Re-Enter the new password");
        } else if (!edt_new.getText().toString().equals(edt_reenter.getText().toString()))
        {
            Toast.makeText(getActivity(), "Enter the same password ", Toast.LENGTH_SHORT).show();
        }else
        {
            return true;
        }
        return false;
    }

    private void send()
    {
        showProgressDialog();
        // Each submit builds a new OkHttp client and Retrofit instance; nothing is kept between
        // taps or shared with sendAmb.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://api.example/Api/").addConverterFactory(GsonConverterFactory.create()).client(builder.build()).build();

        RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
        // Field text is read at send time, after valid() has passed.
        Call<ChangePassword> call = retrofitInterface.getChangePassword(clubId, edt_old.getText().toString(),edt_new.getText().toString());

        // enqueue runs the request in the background; on Android, Retrofit delivers these
        // callbacks on the main thread, so the toasts and fragment transaction can touch views
        // directly.
        call.enqueue(new Callback<ChangePassword>() {
            @Override
            public void onResponse(Call<ChangePassword> call, Response<ChangePassword> response) {
                // Dismissed before any other check, so the dialog closes even for an error reply
                // or a detached fragment.
                dismissProgressDialog();

                // isAdded() protects getActivity() and getFragmentManager() if the user left the
                // screen during the request; a non-2xx reply shows nothing.
                if (response.isSuccessful() && isAdded()) {
                    // getStatus is the server's own success flag, separate from the HTTP status.
                    if (response.body().getStatus()) {

                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();

                        // Puts the home screen in fl_container and records the change on the back
                        // stack, so Back returns to this form.
                        getFragmentManager().beginTransaction().replace(R.id.fl_container, new HomeFragmentnew()).addToBackStack("").commit();


                    } else {
                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();

                    }
                }
            }

            @Override
            public void onFailure(Call<ChangePassword> call, Throwable t) {

                dismissProgressDialog();
                // Reached on network or conversion errors, where no response body exists.
                if (isAdded()) Toast.makeText(getActivity(), "server failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same flow as send(), but calls getChangeAmbPassword for the "amb" role while still passing
     * clubId as the account id.
     */
    private void sendAmb() {

        showProgressDialog();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://api.example/Api/").addConverterFactory(GsonConverterFactory.create()).client(builder.build()).build();

        RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
        Call<ChangePassword> call = retrofitInterface.getChangeAmbPassword(clubId, edt_old.getText().toString(),edt_new.getText().toString());

        call.enqueue(new Callback<ChangePassword>() {
            @Override
            public void onResponse(Call<ChangePassword> call, Response<ChangePassword> response) {
                dismissProgressDialog();

                if (response.isSuccessful() && isAdded()) {
                    if (response.body().getStatus()) {

                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();

                        getFragmentManager().beginTransaction().replace(R.id.fl_container, new HomeFragmentnew()).addToBackStack("").commit();


                    } else {
                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();

                    }
                }
            }

            @Override
            public void onFailure(Call<ChangePassword> call, Throwable t) {

                dismissProgressDialog();
                if (isAdded()) Toast.makeText(getActivity(), "server failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Binds the form views, then loads clubId and role, each null if its key was never stored.
     */
    private void initialise_components(View view) {


        tv_submit = (TextView) view.findViewById(R.id.tv_submit);

        edt_reenter = (EditText) view.findViewById(R.id.edt_reenter);
        edt_old = (EditText) view.findViewById(R.id.edt_old);
        edt_new = (EditText) view.findViewById(R.id.edt_new);

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        clubId = prefs.getString("club_id", null);
        role = prefs.getString("type", null);
    }

    /**
     * setCancelable(false) stops Back from closing the dialog, so it stays until a request
     * callback dismisses it.
     */
    private void showProgressDialog() {
        if (pDialog == null) {
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
        }

        pDialog.show();
    }

    /**
     * The isShowing check makes a repeated dismiss harmless.
     */
    private void dismissProgressDialog() {
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }

}
