/*
 * Shows a list of ImageList entries, one image per row, loading each URL with Picasso into the
 * row's iv_image. The list reference is stored as given, so the row count follows its current
 * size.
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

import com.branodex.git.vimukthiapp.Pojo.ImageList;
import com.branodex.git.vimukthiapp.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NewsImageAdapter extends RecyclerView.Adapter<NewsImageAdapter.ViewHolder> {

    private List<ImageList> images;
    private Context context;

    /**
     * The activity is kept as the context passed to Picasso when rows are bound.
     */
    public NewsImageAdapter(FragmentActivity fragmentActivity, FragmentManager fragmentManager, List<ImageList> images) {
       this.images=images;
       this.context = fragmentActivity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context and attachToRoot false, because RecyclerView attaches
        // the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_image_row,parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Picasso is only called for a non-empty URL; otherwise any earlier load on iv_image is
        // cancelled and the image cleared.
        if(images.get(position).getImages()!=null && images.get(position).getImages()!="" && images.get(position).getImages().length()>0)
        {
            // Loaded with no placeholder, so the view shows nothing new until the download
            // completes.
            Picasso.with(context).load(images.get(position).getImages()).into(holder.iv_image);
        }
        else
        {
            Picasso.with(context).cancelRequest(holder.iv_image);
            holder.iv_image.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        // One row per list element, including elements whose URL is missing; those rows show an
        // empty image.
        return images.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iv_image;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_image=(ImageView)itemView.findViewById(R.id.iv_image);
        }
    }
}
