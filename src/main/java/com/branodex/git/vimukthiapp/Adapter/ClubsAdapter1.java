/*
 * Shows club names from a ViewClubs result in a RecyclerView, one per row. It hands the tapped
 * club's name and id to a Countrydialog callback and does not navigate itself. The callback must
 * be set with setclubdialog before any row is tapped. Row count and contents are read through
 * getDetails on each call.
 */
package com.branodex.git.vimukthiapp.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branodex.git.vimukthiapp.Interface.OnLoadMoreListener;
import com.branodex.git.vimukthiapp.Pojo.ViewClubs;
import com.branodex.git.vimukthiapp.R;

public class ClubsAdapter1 extends RecyclerView.Adapter<ClubsAdapter1.ViewHolder> {

    private ViewClubs clubvalues;
    private Context context;

    public ClubsAdapter1(ViewClubs clubval){
        clubvalues=clubval;
    }

    public void setclubdialog(Countrydialog countrydialog){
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
        // A null name shows as empty text, but the click still passes the raw value, which may be
        // null.
        if (clubvalues.getDetails().get(position).getClubName()!=null){
            holders.textViewName.setText(clubvalues.getDetails().get(position).getClubName());
        } else {
            holders.textViewName.setText("");
        }
        System.out.println(clubvalues.getDetails().get(position).getClubName()+"......cccc");

        holders.textViewName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the entry at the bound position when clicked and calls the callback set
                // through setclubdialog, so that callback must be non-null by then.
                countrydialog.country(clubvalues.getDetails().get(position).getClubName(),clubvalues.getDetails().get(position).getID());
            }
        });
    }

    @Override
    public int getItemCount() {
        return clubvalues.getDetails().size();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView textViewName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textViewName=itemView.findViewById(R.id.textViewName);
        }
    }

    public Countrydialog countrydialog;

    /**
     * Receives the tapped row's name and id; it has the same shape as CountryAdapter's
     * Countrydialog but is a separate type.
     */
    public interface Countrydialog {
        public void country(String s,String id);
    }
}
