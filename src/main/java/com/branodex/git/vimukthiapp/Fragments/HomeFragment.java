/*
 * Builds the Home screen: it inflates its layout, sets the host activity's title to "Home" and
 * gives its list a vertical linear layout. No adapter is set in this class.
 */
package com.branodex.git.vimukthiapp.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branodex.git.vimukthiapp.Activity.MainActivity1;
import com.branodex.git.vimukthiapp.R;

public class HomeFragment extends Fragment {
    private RecyclerView rv_list;

    /**
     * The host activity must be MainActivity1, because the title is set through a cast of
     * getActivity().
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_home, container, false);
        ((MainActivity1) getActivity()).setTitle("Home");
        initialise_components(view);
        return view;
    }

    private void initialise_components(View view) {

        rv_list=(RecyclerView)view.findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

}
