/*
 * Shows every image URL of one ImageDetail as a photo tile and opens a tapped image in full view.
 * Each bind loads the URL at the row's position with Picasso, showing no_image while loading. It
 * also sets a click handler that passes that URL as the string "image" to an
 * ImageFullViewFragment, which replaces fl_container and adds a back-stack entry. The row count is
 * the size of the image list, read again on each call.
 */
package com.branodex.git.vimukthiapp.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.branodex.git.vimukthiapp.Fragments.ImageFullViewFragment;
import com.branodex.git.vimukthiapp.Pojo.ImageDetail;
import com.branodex.git.vimukthiapp.R;
import com.squareup.picasso.Picasso;

public class ImageGallaryAdapter2 extends RecyclerView.Adapter<ImageGallaryAdapter2.ViewHolder> {
    /**
     * Source of all row URLs; the adapter only reads getImages from it.
     */
    private ImageDetail images;
    private Context context;
    private FragmentManager fragmentManager;

    public ImageGallaryAdapter2(FragmentActivity activity, FragmentManager supportFragmentManager, ImageDetail images) {

        this.context=activity;
        this.fragmentManager=supportFragmentManager;
        this.images=images;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context=parent.getContext();
        LayoutInflater inflater=LayoutInflater.from(context);
        // Rows use the photo_row1 layout, whose iv_photo view receives the image.
        View view=inflater.inflate(R.layout.photo_row1,parent,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        Picasso.with(context).load(images.getImages().get(position))
                .placeholder(R.drawable.no_image)
                .into(holder.iv_photo);
                holder.iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle=new Bundle();
                ImageFullViewFragment imageFullViewFragment=new ImageFullViewFragment();
                bundle.putString("image",images.getImages().get(position));
                imageFullViewFragment.setArguments(bundle);
                fragmentManager.beginTransaction().replace(R.id.fl_container,imageFullViewFragment).addToBackStack("").commit();


            }
        });
    }

    @Override
    public int getItemCount() {
        // Size of images.getImages(), so the rows follow that list.
        return images.getImages().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_photo;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_photo=(ImageView)itemView.findViewById(R.id.iv_photo);

        }
    }
}
