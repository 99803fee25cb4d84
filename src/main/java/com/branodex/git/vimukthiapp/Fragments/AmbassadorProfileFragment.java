/*
 * Displays an ambassador profile from values held in the default SharedPreferences and links to
 * editing it and to an activities screen. initialisecomponents looks up the views and copies the
 * stored strings into fields. setvalues then writes those fields into the views, so it must run
 * second.
 */
package com.branodex.git.vimukthiapp.Fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branodex.git.vimukthiapp.Activity.MainActivity1;
import com.branodex.git.vimukthiapp.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class AmbassadorProfileFragment extends Fragment {
    private SharedPreferences prefs;
    private TextView tvContact,tvEmail,txt_letter,tvName,tvPlace,tvlocation,tvCoordinators,tvActivities,tvContact2,tvCon;
    private CircleImageView profile;
    /**
     * These defaults are replaced in initialisecomponents by the stored values, which are null
     * when a key is absent.
     */
    private String clubname="",place="",institutename="",contact="",location="",Email="";
    private String occupation,photo,con_email;
    private ImageView iv_edit;

    public AmbassadorProfileFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_ambassador_profile, container, false);
        ((MainActivity1) getActivity()).setTitle("Profile");
        initialisecomponents(view);
        setvalues();
        // Both links replace the content of fl_container and add the transaction to the back
        // stack, so Back returns to this profile.
        iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fl_container, new EditAmbassadorProfileFragment())
                        .addToBackStack("")
                        .commit();
            }
        });
        tvActivities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fl_container, new ActivityViewFragment())
                        .addToBackStack("")
                        .commit();
            }
        });
        return view;
    }

    private void setvalues() {
        // Picasso loads the stored image location asynchronously into the round profile view.
        Picasso.with(getActivity())
                .load(photo)
                .into(profile);
        tvName.setText(clubname);
        // String concatenation turns a missing (null) value into the text "null", giving for
        // example "Address : null".
        tvPlace.setText("Address : "+place);
        tvContact.setText(contact);
        tvlocation.setText("District : "+location);
        tvCoordinators.setText("Occupation : "+occupation);
        tvEmail.setText(Email);
    }

    private void initialisecomponents(View view) {
        tvContact=view.findViewById(R.id.tvContact);
        tvContact2=view.findViewById(R.id.tvContact2);
        txt_letter=view.findViewById(R.id.txt_letter);
        tvEmail=view.findViewById(R.id.tvEmail);
        tvName=view.findViewById(R.id.tvName);
        tvPlace=view.findViewById(R.id.tvPlace);
        tvlocation=view.findViewById(R.id.tvlocation);
        tvCoordinators=view.findViewById(R.id.tvCoordinators);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Each key read here must have been stored earlier; any missing key gives null.
        clubname = prefs.getString("ambassador_name", null);
        place = prefs.getString("address", null);
        contact = prefs.getString("phone", null);
        Email=prefs.getString("ambassador_email",null);
        photo=prefs.getString("image",null);

        System.out.println("photo......ooo" + photo);
        occupation = prefs.getString("occupation", null);
        location = prefs.getString("district", null);
        // Requires ambassador_name to be stored and non-empty: a null value throws
        // NullPointerException, and an empty one throws StringIndexOutOfBoundsException. The first
        // letter fills txt_letter.
        char firstletter = clubname.charAt(0);
        tvActivities=view.findViewById(R.id.tvActivities);
        profile=view.findViewById(R.id.profile);
        txt_letter.setText(String.valueOf(firstletter));
        iv_edit=view.findViewById(R.id.iv_edit);
        tvCon=view.findViewById(R.id.tvCon);

    }

}
