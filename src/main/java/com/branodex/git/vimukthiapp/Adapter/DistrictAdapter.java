/*
 * Lists district names from a District object in a RecyclerView and reports the tapped district's
 * name, id and code to the Districtdialog set through setdistrictdialog. Each row shows only the
 * name; the id and code are read from the same entry only when it is clicked.
 */
package com.branodex.git.vimukthiapp.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branodex.git.vimukthiapp.Pojo.District;
import com.branodex.git.vimukthiapp.R;

public class DistrictAdapter extends RecyclerView.Adapter<DistrictAdapter.ViewHolder> {

    private District districtval;
    private Context context;
    public DistrictAdapter(District districts){
        districtval=districts;
    }
    public void setdistrictdialog(Districtdialog districtdialog){
        this.districtdialog=districtdialog;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.list_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holders, int position) {
        // Row text comes from getDistricts on each bind, so it follows the current contents of
        // that list.
        holders.textViewName.setText(districtval.getDistricts().get(position).getDistrictName());

            holders.textViewName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Arguments go in the order name, id, code, matching district(fname, id, cd);
                    // since all three are String, swapping them would still compile but pass the
                    // wrong values.
                    districtdialog.district(districtval.getDistricts().get(position).getDistrictName(), districtval.getDistricts().get(position).getDistrictId(), districtval.getDistricts().get(position).getCode());
                }
            });


    }

    @Override
    public int getItemCount() {
        return districtval.getDistricts().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView textViewName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textViewName=itemView.findViewById(R.id.textViewName);
        }
    }

    /**
     * Must be set before any row is clicked; the click handler calls it without a null check.
     */
    public Districtdialog districtdialog;

    public interface Districtdialog {
    public void district(String fname, String id, String cd);
    }
}
