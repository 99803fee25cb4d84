/*
 * Binds a list of HomeTrending items into cards of the home_trending_row layout for a
 * RecyclerView. Each bind resets the row's view visibility, loads the picture through Glide, and
 * writes the date, club, description and heading text. It also wires two click handlers that read
 * the item at the bound position. The share icon builds a plain-text ACTION_SEND chooser, and the
 * card body swaps a full-view fragment into fl_container. The constructor supplies the item list,
 * the activity and the fragment manager, and every bind shares them.
 */
package com.branodex.git.vimukthiapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.branodex.git.vimukthiapp.Fragments.ActivityFullViewFragment2;
import com.branodex.git.vimukthiapp.Pojo.HomeTrending;
import com.branodex.git.vimukthiapp.R;

import java.util.List;

public class HomeTrendingAdapter extends RecyclerView.Adapter<HomeTrendingAdapter.ViewHolder> {

    /**
     * Used as the Glide context and to start the share chooser.
     */
    FragmentActivity activity;
    /**
     * Performs the replace transaction when a card body is tapped.
     */
    FragmentManager fragmentManager;
    /**
     * Backs getItemCount and every bind; the adapter reads it by position and never changes it.
     */
    List<HomeTrending> trendingActivities;
    public HomeTrendingAdapter(FragmentActivity activity, FragmentManager supportFragmentManager, List<HomeTrending>  homeTrendings) {

        this.activity=activity;
        this.fragmentManager=supportFragmentManager;
        this.trendingActivities=homeTrendings;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context and attachToRoot false, so RecyclerView itself adds
        // the row to the list.
        Context context=parent.getContext();
        LayoutInflater inflater=LayoutInflater.from(context);
        View view=inflater.inflate(R.layout.home_trending_row,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Visibility is set on every bind because holders are recycled. The share icon, the more
        // text and the card are shown and the more icon is hidden, whatever an earlier item left.
        holder.ivShare.setVisibility(View.VISIBLE);
        holder.txtMore.setVisibility(View.VISIBLE);
        holder.iv_more.setVisibility(View.GONE);
        holder.cdView.setVisibility(View.VISIBLE);

        // A null image URL still goes through Glide with the no_image drawable, so a reused row
        // never keeps an earlier item's picture. The same drawable serves as the placeholder while
        // loading and as the fallback on error.
        if(trendingActivities.get(position).getImage()!=null){

            Glide.with(activity).load(trendingActivities.get(position).getImage())
                    .placeholder(R.drawable.no_image).error(R.drawable.no_image).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.ivImage);
        }else{
            Glide.with(activity).load(R.drawable.no_image)
                    .placeholder(R.drawable.no_image).error(R.drawable.no_image).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.ivImage);
        }

        // Each text field is written as "" when its value is null, so recycled rows show no stale
        // text.
        if(trendingActivities.get(position).getAddedon()!=null){

        holder.txtDate.setText(trendingActivities.get(position).getAddedon());}
        else{
            holder.txtDate.setText("");
        }

        // The club line is written when either the club id or the club name is non-null, but the
        // text shown is always the name.
        if(trendingActivities.get(position).getClubID()!=null || trendingActivities.get(position).getClubName()!=null)
        {  holder.txtClub.setText(trendingActivities.get(position).getClubName());
        }else{
            holder.txtClub.setText("");
        }

        if(trendingActivities.get(position).getDescription()!=null){

            holder.txtDesk.setText(trendingActivities.get(position).getDescription());
        }else{
            holder.txtDesk.setText("");
        }
        if(trendingActivities.get(position).getHeading()!=null){

            holder.txtTitle.setText(trendingActivities.get(position).getHeading());
        }else{
            holder.txtTitle.setText("");
        }


        // The message is heading, image and description joined by single spaces; Java string
        // concatenation renders a null part as the word null. Any exception from building or
        // launching the chooser is printed and swallowed, so a failed share leaves the list as it
        // was.
        holder.ivShare.setOnClickListener(new View.OnClickListener() {
            private String msg;

            @Override
            public void onClick(View view) {

                try {
                    msg = trendingActivities.get(position).getHeading()+" "+trendingActivities.get(position).getImage()+" "+trendingActivities.get(position).getDescription();
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "My application name");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
                    activity.startActivity(Intent.createChooser(sendIntent, "choose one"));
                } catch(Exception e) {
                    e.printStackTrace();
                }



            }
        });

        // Passes the whole item under the key "news" as a Serializable and replaces whatever sits
        // in fl_container. addToBackStack lets Back return to this list.
        holder.lllayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeTrending homeTrending = trendingActivities.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("news", homeTrending);
                ActivityFullViewFragment2 fullViewFragment2=new ActivityFullViewFragment2();
                fullViewFragment2.setArguments(bundle);
                fragmentManager.beginTransaction().replace(R.id.fl_container,fullViewFragment2).addToBackStack("").commit();
            }
        });

        

    }

    @Override
    public int getItemCount() {
        // Must match the list the binds index into; items added to that list later need a notify
        // call before RecyclerView shows them.
        return trendingActivities.size();
    }

    /**
     * Caches the ten child views of one row so each bind avoids repeated findViewById lookups.
     * Each id must exist in home_trending_row, or the matching field is null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivImage;
        private final TextView txtDate;
        private final TextView txtClub;
        private final TextView txtDesk;
        private final TextView txtTitle;
        private final TextView txtMore;
        private final ImageView ivShare;
        private final LinearLayout lllayout;
        private final CardView cdView;
        private final ImageView iv_more;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivImage=(ImageView)itemView.findViewById(R.id.ivImage);
            txtDate=(TextView)itemView.findViewById(R.id.txtDate);
            txtTitle=(TextView) itemView.findViewById(R.id.txtTitle);
            txtClub=(TextView)itemView.findViewById(R.id.txtClub);
            txtDesk=(TextView)itemView.findViewById(R.id.txtDesk);
            txtMore=(TextView)itemView.findViewById(R.id.txtMore);
            ivShare=(ImageView)itemView.findViewById(R.id.ivShare);
            lllayout=(LinearLayout)itemView.findViewById(R.id.lllayout);
            cdView=(CardView)itemView.findViewById(R.id.cdView);
            iv_more=(ImageView)itemView.findViewById(R.id.iv_more);


        }
    }
}
