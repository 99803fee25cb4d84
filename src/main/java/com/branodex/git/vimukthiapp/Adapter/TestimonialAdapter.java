/*
 * Renders MessagePublic entries as testimonial rows with a Picasso-loaded photo, a name, a
 * designation and a message parsed as HTML. Each bind either sets or clears all four views, so
 * recycled rows carry nothing over. The message is wrapped in single quotes before parsing and is
 * justified on Android O and later.
 */
package com.branodex.git.vimukthiapp.Adapter;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branodex.git.vimukthiapp.Pojo.MessagePublic;
import com.branodex.git.vimukthiapp.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TestimonialAdapter extends RecyclerView.Adapter<TestimonialAdapter.ViewHolder> {

    private FragmentActivity activity;
    private FragmentManager fragmentManager;
    private List<MessagePublic> body;

    public TestimonialAdapter(FragmentActivity activity, FragmentManager fragmentManager, List<MessagePublic> body) {
        this.activity=activity;
        this.fragmentManager=fragmentManager;
        this.body=body;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context; the stored activity is used only as the Picasso
        // context.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.testimonial_row,parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Each field is set only when it is non-null and non-empty; otherwise the view is cleared,
        // so a reused row keeps nothing of an earlier entry.
        if(body.get(position).getImage()!=null && body.get(position).getImage().length()>0 && !body.get(position).getImage().equals(""))
        {
            // Loads the URL with no placeholder or error image set.
            Picasso.with(activity).load(body.get(position).getImage()).into(holder.ivImage);
        }
        else
        {
            Picasso.with(activity).cancelRequest(holder.ivImage);
            holder.ivImage.setImageDrawable(null);
        }
        if(body.get(position).getName()!=null && body.get(position).getName().length()>0 && !body.get(position).getName().equals(""))
        {
            holder.txt_name.setText(body.get(position).getName());
        }
        else
        {
            holder.txt_name.setText("");
        }
        if(body.get(position).getDesignation()!=null && body.get(position).getDesignation().length()>0 && !body.get(position).getDesignation().equals(""))
        {
            holder.txtdesig.setText(body.get(position).getDesignation());
        }
        else
        {
            holder.txtdesig.setText("");
        }
        // Inter-word justification exists only from API 26; older devices keep the default
        // alignment.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            holder.txtmessage.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
        if(body.get(position).getMessage()!=null && body.get(position).getMessage().length()>0 && !body.get(position).getMessage().equals(""))
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // For example, the message Thanks <b>all</b> shows as ' Thanks all ' with all in
                // bold; compact mode separates block elements with single line breaks.
                holder.txtmessage.setText(Html.fromHtml("' " +body.get(position).getMessage() + " '", Html.FROM_HTML_MODE_COMPACT));
            } else {
                // Below Android N only the single-argument fromHtml is available.
                holder.txtmessage.setText(Html.fromHtml("' " +body.get(position).getMessage() + " '"));
            }

        }
        else
        {
            holder.txtmessage.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // One row per testimonial in the list as passed to the constructor.
        return body.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView ivImage;
        private final TextView txtdesig;
        private final TextView txt_name;
        private final TextView txtmessage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            ivImage=(ImageView)itemView.findViewById(R.id.ivImage);
            txtdesig=(TextView)itemView.findViewById(R.id.txtdesig);
            txtmessage=(TextView)itemView.findViewById(R.id.txtmessage);
            txt_name=(TextView)itemView.findViewById(R.id.txt_name);
        }
    }
}
