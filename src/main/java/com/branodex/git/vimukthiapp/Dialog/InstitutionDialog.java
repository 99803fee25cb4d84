/*
 * Lets the user pick an institution from the Institution passed in as the "institution" argument.
 * onCreateView sets up a RecyclerView with InstitutionAdapter. The adapter reports picks through
 * its Statedialog callback, which this class relays to the listener stored by setinstitutionInfo
 * and then dismisses itself. The listener, the adapter and the argument must all be in place
 * before the user can pick a row.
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

import com.branodex.git.vimukthiapp.Adapter.InstitutionAdapter;
import com.branodex.git.vimukthiapp.Adapter.StateAdapter;
import com.branodex.git.vimukthiapp.Pojo.Institution;
import com.branodex.git.vimukthiapp.R;

/**
 * Lists the Institution found under the "institution" argument. A pick passes name and id to the
 * listener from setinstitutionInfo and closes the dialog.
 */
public class InstitutionDialog extends DialogFragment {

    private RecyclerView rvList;
    private Institution institutionvalues;
    private TextView tvTitle;
    public InstitutionDialog stateDialog;
    private InstitutionAdapter institutionAdapter;
    /**
     * The outward listener. It gets the picked institution's name and id.
     */
    private Institutiondialog institutiondialog;
    private StateAdapter.Statedialog stateval;
    /**
     * Inner callback given to the adapter. Its interface keeps the adapter's Statedialog name even
     * though it carries institutions.
     */
    private InstitutionAdapter.Statedialog institution;

    public InstitutionDialog() {
    }

    public static InstitutionDialog newInstance() {
        return new InstitutionDialog();
    }

    public void setinstitutionInfo(Institutiondialog state) {
        this.institutiondialog = state;
    }

    public interface Institutiondialog {
        /**
         * The two strings arrive as the institution's name first, then its id.
         */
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

        // Bridges InstitutionAdapter's callback to institutiondialog. setinstitutionInfo must be called first,
        // because institutiondialog is called without a null check.
        institution = new InstitutionAdapter.Statedialog() {
            @Override
            public void state(String state, String sid) {
                institutiondialog.dialog(state, sid);
                dismiss();
            }
        };

        // Missing arguments leave the list without an adapter and the title unchanged, so nothing
        // can be picked.
        if (getArguments() != null) {
            tvTitle.setText("Select Institution");
            // The stored value must be an Institution, or the cast throws ClassCastException.
            institutionvalues = (Institution) getArguments().getSerializable("institution");
            institutionAdapter = new InstitutionAdapter(institutionvalues);
            // The adapter's callback is set before the adapter is attached to the list.
            institutionAdapter.setinstitutiondialog(institution);
            rvList.setAdapter(institutionAdapter);
        }
        return view;
    }

}
