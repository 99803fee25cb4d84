/*
 * Lets the user pick a state from the State passed in as the "state" argument. onCreateView fills
 * a RecyclerView with StateAdapter and gives it a callback. When a row is picked, the callback
 * passes the state name and id to the listener stored by setstateInfo, then closes the dialog.
 */
package com.branodex.git.vimukthiapp.Dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branodex.git.vimukthiapp.Adapter.StateAdapter;
import com.branodex.git.vimukthiapp.Pojo.State;
import com.branodex.git.vimukthiapp.R;

public class StateDialog extends DialogFragment {

    private RecyclerView rvList;
    private State statevalues;
    private TextView tvTitle;
    public StateDialog stateDialog;
    private StateAdapter stateAdapter;
    /**
     * Outward listener that receives picks. It is called without a null check.
     */
    private Statedialog statedialog;
    /**
     * Adapter-side callback relaying picks to statedialog.
     */
    private StateAdapter.Statedialog stateval;

    public StateDialog() {
    }

    public static StateDialog newInstance() {
        return new StateDialog();
    }

    /**
     * Must run before any row is picked. Otherwise the relay calls statedialog while it is still
     * null.
     */
    public void setstateInfo(Statedialog state) {
        this.statedialog = state;
    }

    public interface Statedialog {
        void dialog(String state, String sid);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sidepopup, container, false);
        rvList = (RecyclerView) view.findViewById(R.id.rvList);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);

        rvList.setHasFixedSize(true);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));

        stateval = new StateAdapter.Statedialog() {
            @Override
            public void state(String state, String sid) {
                statedialog.dialog(state, sid);
                dismiss();
            }
        };

        // With no arguments, the dialog shows an empty list and no title.
        if (getArguments() != null) {
            tvTitle.setText("Select State");
            // The "state" entry must be a State, or the cast throws ClassCastException.
            statevalues = (State) getArguments().getSerializable("state");
            stateAdapter = new StateAdapter(statevalues);
            stateAdapter.setstatedialog(stateval);
            rvList.setAdapter(stateAdapter);
        }
        return view;
    }

}
