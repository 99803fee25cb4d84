/*
 * Feeds club activity posts to an AdapterView through BaseAdapter and fills in only each post's
 * image. getView inflates a fresh home_club_activities_row on every call and loads the image with
 * Picasso, showing no_image while it loads.
 */
package com.branodex.git.vimukthiapp.Adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.branodex.git.vimukthiapp.Pojo.HomeActivity;
import com.branodex.git.vimukthiapp.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HomeClubActivityAdapter1 extends BaseAdapter {

    private List<HomeActivity> activities;
    private FragmentActivity context;
    private FragmentManager fragmentManager;
    /**
     * Holds the image view of the row most recently built by getView; it is overwritten on each
     * call.
     */
    private ImageView ivImage;

    public HomeClubActivityAdapter1(FragmentActivity context, FragmentManager fragmentManager, List<HomeActivity> clubActivities) {
        this.context=context;
        this.fragmentManager=fragmentManager;
        activities=clubActivities;
    }

    @Override
    public int getCount() {
        return activities.size();
    }

    @Override
    public Object getItem(int position) {
        return activities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is not reused, so each call builds a new row.
        View itemView= LayoutInflater.from(context).inflate(R.layout.home_club_activities_row,parent,false);

        ivImage=itemView.findViewById(R.id.ivImage);
        // Since each row is freshly inflated, a post without an image keeps the layout's default
        // picture and nothing needs clearing.
        if (activities.get(position).getImage()!=null){

            System.out.println();
            Picasso.with(itemView.getContext()).load(activities.get(position).getImage()).placeholder(R.drawable.no_image).into(ivImage);
        }
return itemView;
    }
}
