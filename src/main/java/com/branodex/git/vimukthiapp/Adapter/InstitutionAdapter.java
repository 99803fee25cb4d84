/*
 * Lists institution types by name and reports a tapped one to a Statedialog callback. Each row
 * shows the type text at its position, and a tap passes that entry's type and id to
 * institutiondialog.state. The owner supplies the Institution data through the constructor and the
 * callback through setinstitutiondialog.
 */
package com.branodex.git.vimukthiapp.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branodex.git.vimukthiapp.Pojo.Institution;
import com.branodex.git.vimukthiapp.R;

public class InstitutionAdapter extends RecyclerView.Adapter<InstitutionAdapter.ViewHolder> {
    private Institution institutionvalues;
    private Context context;
    public Statedialog institutiondialog;
    public  InstitutionAdapter(Institution institutionvalues)
    {
        this.institutionvalues=institutionvalues;

    }
    /**
     * This must be set before any row is tapped, because the click handler calls
     * institutiondialog directly.
     */
    public void setinstitutiondialog(Statedialog institutiondialog){
        this.institutiondialog=institutiondialog;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context=parent.getContext();
        LayoutInflater inflater=LayoutInflater.from(context);
        View view=inflater.inflate(R.layout.list_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,final int position) {
         // The row text and the values sent on a tap both come from getType() at the same
         // position.
         holder.textViewName.setText(institutionvalues.getType().get(position).getType());
        holder.textViewName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              institutiondialog.state(institutionvalues.getType().get(position).getType(),institutionvalues.getType().get(position).getId());

            }
        });

    }

    @Override
    public int getItemCount() {

        // Row count equals the size of the type list.
        return institutionvalues.getType().size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView textViewName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textViewName=(TextView)itemView.findViewById(R.id.textViewName);

        }
    }


    /**
     * Receives the name and id of the tapped institution type.
     */
    public interface Statedialog{

        void state(String type, String id);
    }
}
