/*
 * Displays a list of images, loading each ActivityImage's URL into its row's ImageView with
 * Picasso. Rows with no URL are cleared instead, so a recycled row never keeps an earlier picture.
 */
package com.branodex.git.vimukthiapp.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.branodex.git.vimukthiapp.Pojo.ActivityImage;
import com.branodex.git.vimukthiapp.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ActivityImageAdapter extends RecyclerView.Adapter<ActivityImageAdapter.ViewHolder> {

    private Context context;

    /**
     * Held by reference; the row count and each bound URL come straight from this list.
     */
    private List<ActivityImage> images;


    public ActivityImageAdapter(FragmentActivity context, FragmentManager fm, List<ActivityImage> images) {

        this.images = images;

        this.context = context;

    }


    @NonNull
    @Override
    public ActivityImageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Rows are inflated with the parent's context, not the stored one.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_image_row, viewGroup, false);
        return new ActivityImageAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ActivityImageAdapter.ViewHolder viewHolder, int i) {


        // A null or empty URL skips the load; any earlier load is cancelled and the image cleared.
        if (images.get(i).getImages() != null && images.get(i).getImages().length() > 0) {
            // No placeholder is set here, unlike the list adapters, so the row has no image of its
            // own until Picasso delivers one.
            Picasso.with(context).load(images.get(i).getImages()).into(viewHolder.iv_image);

        } else {
            Picasso.with(context).cancelRequest(viewHolder.iv_image);
            viewHolder.iv_image.setImageDrawable(null);
        }



    }

    @Override
    public int getItemCount() {
        // One row per ActivityImage, empty URLs included.
        return images.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_image;

        public ViewHolder(@NonNull View v) {
            super(v);
            iv_image = v.findViewById(R.id.iv_image);

        }

    }

}
