/*
 * Shows a small menu for creating content: a report entry, and an entry that adds a club activity
 * when a club id is stored or adds a club when none is. The choice is made once in onCreateView
 * from the club_id key in the default SharedPreferences. Each entry replaces the content of
 * fl_container and pushes onto the back stack, and the close icon pops it.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branodex.git.vimukthiapp.Activity.MainActivity1;
import com.branodex.git.vimukthiapp.R;

public class CreateNewFragment extends Fragment {

    private TextView txtname;
    private ImageView ivclose;
    private LinearLayout llreport,llactivity;
    private SharedPreferences prefs;
    private String clubId="";

    public CreateNewFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_new, container, false);

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        ((MainActivity1) getActivity()).setTitle("Vimukthi");
        // Null when no club is stored; that case decides which screen the activity entry opens.
        clubId = prefs.getString("club_id", null);
        txtname=view.findViewById(R.id.txtname);
        ivclose=view.findViewById(R.id.ivclose);
        llreport=view.findViewById(R.id.llreport);
        llactivity=view.findViewById(R.id.llactivity);


        ivclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the back stack, returning to the screen this one replaced.
                getFragmentManager().popBackStack();
            }
        });


        if (clubId!=null){
            llactivity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getFragmentManager()
                            .beginTransaction()
                            .replace(R.id.fl_container, new AddClubActivityFragment1())
                            .addToBackStack("")
                            .commit();
                }
            });
        }else {
            // With no club stored yet, the entry is relabelled and leads to club creation instead
            // of activity creation.
            txtname.setText("Add Club");
            llactivity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getFragmentManager()
                            .beginTransaction()
                            .replace(R.id.fl_container, new AddClubFragment())
                            .addToBackStack("")
                            .commit();
                }
            });
        }


        // The report entry opens the same screen whether or not a club is stored.
        llreport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fl_container, new ReportFragment1())
                        .addToBackStack("")
                        .commit();
            }
        });
        return view;
    }

}
