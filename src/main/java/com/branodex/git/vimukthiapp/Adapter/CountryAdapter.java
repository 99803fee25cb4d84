/*
 * Lists country names from a Country object in a RecyclerView and reports a tapped country's name
 * and id to the Countrydialog set through setcountrydialog. Row count and contents both come from
 * getCountry, so the adapter reflects that list as it stands at each bind.
 */
package com.branodex.git.vimukthiapp.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branodex.git.vimukthiapp.Pojo.Country;
import com.branodex.git.vimukthiapp.R;

public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.ViewHolder> {

    private Country countryvalues;
    private Context context;
    public CountryAdapter(Country countryval){
        countryvalues=countryval;
    }
    public void setcountrydialog(Countrydialog countrydialog){
        this.countrydialog=countrydialog;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.list_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holders, int position) {
        // Each row shows only the country name; the id is read from the same entry only when the
        // row is clicked.
        holders.textViewName.setText(countryvalues.getCountry().get(position).getCountry());
        System.out.println(countryvalues.getCountry().get(position).getCountry()+"......cccc");

        holders.textViewName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is replaced on each bind, so a reused row always reports the entry
                // it currently shows.
                countrydialog.country(countryvalues.getCountry().get(position).getCountry(),countryvalues.getCountry().get(position).getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return countryvalues.getCountry().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView textViewName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textViewName=itemView.findViewById(R.id.textViewName);
        }
    }

    /**
     * Public and also settable through setcountrydialog; it must be non-null before a row is
     * clicked, since the click calls it directly.
     */
    public Countrydialog countrydialog;

    public interface Countrydialog {
    public void country(String s,String id);
    }
}
