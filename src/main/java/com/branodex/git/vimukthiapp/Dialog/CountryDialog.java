/*
 * Lets the user pick a country from the Country passed in as the "country" argument. onCreateView
 * fills a RecyclerView with CountryAdapter and gives the adapter a callback. When a row is picked,
 * the callback forwards the name and id to the listener set through setcountryInfo, then closes
 * the dialog.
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

import com.branodex.git.vimukthiapp.Adapter.CountryAdapter;
import com.branodex.git.vimukthiapp.Pojo.Country;
import com.branodex.git.vimukthiapp.R;

public class CountryDialog extends DialogFragment {

    private RecyclerView rvList;
    private Country countryvalues;
    private TextView tvTitle;
    private CountryAdapter countryAdapter;
    private Countrydialog country;
    /**
     * Adapter-side callback that bridges to the country field.
     */
    private CountryAdapter.Countrydialog countryval;

    public static CountryDialog newInstance() {
        return new CountryDialog();
    }

    /**
     * Must be called before the user picks a row, because the bridge calls country without a null
     * check.
     */
    public void setcountryInfo(Countrydialog country) {
        this.country = country;
    }

    public interface Countrydialog {
        /**
         * Receives the chosen country's name and its id.
         */
        void dialog(String country, String cid);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sidepopup, container, false);
        rvList = (RecyclerView) view.findViewById(R.id.rvList);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);

        rvList.setHasFixedSize(true);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));

        countryval = new CountryAdapter.Countrydialog() {
            @Override
            public void country(String country, String cid) {
                CountryDialog.this.country.dialog(country, cid);
                dismiss();
            }
        };

        // Without arguments, the list gets no adapter and the title is not set, so the dialog
        // opens empty.
        if (getArguments() != null) {
            tvTitle.setText("Select Country");
            // The "country" entry must hold a Country, or the cast throws ClassCastException.
            countryvalues = (Country) getArguments().getSerializable("country");
            countryAdapter = new CountryAdapter(countryvalues);
            countryAdapter.setcountrydialog(countryval);
            rvList.setAdapter(countryAdapter);
        }
        return view;
    }

}
