/*
 * Lists state names from a State object as clickable text rows and reports the tapped state's name
 * and id through the Statedialog callback. The callback is supplied separately through
 * setstatedialog. It must be set before any row is tapped, because the click handler calls it
 * directly.
 */
package com.branodex.git.vimukthiapp.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branodex.git.vimukthiapp.Pojo.State;
import com.branodex.git.vimukthiapp.Pojo.StateList;
import com.branodex.git.vimukthiapp.R;

public class StateAdapter extends RecyclerView.Adapter<StateAdapter.ViewHolder> {

    private Context context;
    private State statevalues;
    public Statedialog statedialog;

    public StateAdapter(State statevalues) {
        this.statevalues=statevalues;
    }

    public void setstatedialog(Statedialog statedialog)
    {
        this.statedialog=statedialog;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Rows read straight from statevalues.getState(), so list order is display order.
        holder.textViewName.setText(statevalues.getState().get(position).getState());
        holder.textViewName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the name and id of the entry at the position this row was bound to.
                statedialog.state(statevalues.getState().get(position).getState(),statevalues.getState().get(position).getId());
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count comes from the same list the rows are read from, so it changes with that list.
        return statevalues.getState().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView textViewName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textViewName = (TextView) itemView.findViewById(R.id.textViewName);
        }
    }
    /**
     * Implemented by the caller to receive the picked state's name and id.
     */
    public interface Statedialog{
        public void state(String statename,String stateid);
    }
}
