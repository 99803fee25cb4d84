package com.branodex.git.vimukthiapp.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branodex.git.vimukthiapp.Activity.MainActivity1;
import com.branodex.git.vimukthiapp.R;

/**
 * One message in full, from the strings "heading", "date" and "details".
 */
public class MessageFullViewFragment extends Fragment {

    private TextView txt_heading, txt_date, txt_details;

    public MessageFullViewFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_full_view, container, false);
        ((MainActivity1) getActivity()).setTitle("Messages");

        txt_heading = (TextView) view.findViewById(R.id.txt_heading);
        txt_date = (TextView) view.findViewById(R.id.txt_date);
        txt_details = (TextView) view.findViewById(R.id.txt_details);

        if (getArguments() != null) {
            txt_heading.setText(getArguments().getString("heading"));
            txt_date.setText(getArguments().getString("date"));
            txt_details.setText(getArguments().getString("details"));
        }
        return view;
    }
}
