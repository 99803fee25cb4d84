/*
 * Lets the user pick a district from the District passed in as the "district" argument.
 * onCreateView sets up a RecyclerView with DistrictAdapter and hands it a callback. When a row is
 * picked, the callback passes the district's name, id and code to the listener from
 * setdistrictInfo, then dismisses the dialog.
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

import com.branodex.git.vimukthiapp.Adapter.DistrictAdapter;
import com.branodex.git.vimukthiapp.Pojo.District;
import com.branodex.git.vimukthiapp.R;

public class DistrictDialog extends DialogFragment {

    private RecyclerView rvList;
    private District districtvalues;
    private TextView tvTitle;
    /**
     * Public as well as settable through setdistrictInfo. Whichever is assigned last is called
     * when a row is picked.
     */
    public Districtdialog districtDialog;
    private DistrictAdapter districtadapter;
    /**
     * Adapter-side callback that bridges picks to districtDialog.
     */
    private DistrictAdapter.Districtdialog district;

    public DistrictDialog() {
    }

    public static DistrictDialog newInstance() {
        return new DistrictDialog();
    }

    public void setdistrictInfo(Districtdialog districtval) {
        this.districtDialog = districtval;
    }

    public interface Districtdialog {
        /**
         * Receives three strings per pick: the district name, disid and discode, in that order.
         */
        void dialog(String district, String disid, String discode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sidepopup, container, false);
        rvList = (RecyclerView) view.findViewById(R.id.rvList);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);

        rvList.setHasFixedSize(true);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));

        district = new DistrictAdapter.Districtdialog() {
            @Override
            public void district(String district, String disid, String discode) {
                // districtDialog is called without a null check, so a listener must be set before
                // any row is picked.
                districtDialog.dialog(district, disid, discode);
                dismiss();
            }
        };

        // When no arguments are present, no adapter is attached and the title keeps its layout
        // text.
        if (getArguments() != null) {
            tvTitle.setText("Select District");
            // The "district" entry must be a District, or the cast throws ClassCastException.
            districtvalues = (District) getArguments().getSerializable("district");
            districtadapter = new DistrictAdapter(districtvalues);
            districtadapter.setdistrictdialog(district);
            rvList.setAdapter(districtadapter);
        }
        return view;
    }

}
