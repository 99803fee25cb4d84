/*
 * Lists gallery albums from a Gallery object's details list and supports endless scrolling. A null
 * entry in that list is shown as a bottom progress row. Any other entry is shown as a titled cover
 * photo that opens ImageGalleryTwoFragment. The constructor attaches a scroll listener to the
 * given RecyclerView. When the last visible position comes within visibleThreshold of the end, the
 * listener calls the OnLoadMoreListener and sets isLoading, which blocks further calls until the
 * owner calls setLoaded.
 */
package com.branodex.git.vimukthiapp.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branodex.git.vimukthiapp.Fragments.ImageGalleryTwoFragment;
import com.branodex.git.vimukthiapp.Interface.OnLoadMoreListener;
import com.branodex.git.vimukthiapp.Pojo.Gallery;
import com.branodex.git.vimukthiapp.Pojo.ImageDetail;
import com.branodex.git.vimukthiapp.R;
import com.squareup.picasso.Picasso;

public  class ImageGallaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private FragmentManager fragmentManager;

    /**
     * Read on every count, view-type lookup and bind. The adapter keeps only the reference, so
     * changes the owner makes appear after a notify call.
     */
    private Gallery body;
    private boolean isLoading;
    /**
     * With 5, a list of 20 items triggers loading once position 15 is the last visible one, since
     * 20 <= 15 + 5; at position 14 the check is 20 <= 19 and nothing happens.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Returned by getItemViewType and compared in onCreateViewHolder to choose the row layout.
     */
    public final int VIEW_ITEM = 1;
    public final int VIEW_PROG = 0;

    public ImageGallaryAdapter(FragmentActivity activity, FragmentManager supportFragmentManager, Gallery items, RecyclerView mRecyclerView) {
        this.body = items;
        this.context=activity;
        this.fragmentManager=supportFragmentManager;

        // Only linear-style layout managers get the scroll listener, and a GridLayoutManager
        // qualifies as a subclass. With any other manager, onLoadMore is never called.
        if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            System.out.println("workssss11111");
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Ask for more items once the end of the list is near
                    if (!isLoading && totalItemCount <= lastVisibleItem + visibleThreshold) {
                        System.out.println("workssss22222222");
                        if (mOnLoadMoreListener != null) {
                            System.out.println("workssss3333333");
                            mOnLoadMoreListener.onLoadMore();
                        }
                        // This is set even when no listener is registered. A scroll past the
                        // threshold before setOnLoadMoreListener is called therefore blocks later
                        // loads until setLoaded runs.
                        isLoading = true;
                    }
                }
            });
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder vh;
        View itemView;
        // Any view type other than VIEW_ITEM, or a null parent context, gets the progress layout,
        // inflated with the adapter's stored context.
        if(viewType==VIEW_ITEM && viewGroup.getContext()!= null){
            itemView= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.photo_row,viewGroup,false);
            vh= new ImageGallaryAdapter.ViewHolder(itemView);
            System.out.println("mmmmm");
        }else{
            itemView=LayoutInflater.from(this.context).inflate(R.layout.bottom_progress,viewGroup,false);
            vh= new ImageGallaryAdapter.ImageProgressViewHolder(itemView);
        }

        return vh;

    }



    @Override
    public void onBindViewHolder(final @NonNull RecyclerView.ViewHolder viewHolder,final int i) {
        if (viewHolder instanceof ImageGallaryAdapter.ViewHolder) {
            final ImageGallaryAdapter.ViewHolder userViewHolder = (ImageGallaryAdapter.ViewHolder) viewHolder;

            // The heading and cover are written only when non-empty. Otherwise they are cleared,
            // so a reused row keeps nothing of an earlier item.
            if (body.getDetails().get(i).getHeading()!=null && body.getDetails().get(i).getHeading().length()>0) {
                userViewHolder.tvtitle.setText(body.getDetails().get(i).getHeading());
            } else {
                userViewHolder.tvtitle.setText("");
            }

            if (body.getDetails().get(i).getCoverPhoto()!=null && body.getDetails().get(i).getCoverPhoto().length()>0) {
                Picasso.with(context).load(body.getDetails().get(i).getCoverPhoto())
                        .placeholder(R.drawable.no_image)
                        .into(userViewHolder.iv_photo);
            } else {
                // Cancelling first stops a still-running load for an earlier item from landing in
                // this reused view after it is cleared.
                Picasso.with(context).cancelRequest(userViewHolder.iv_photo);
                userViewHolder.iv_photo.setImageDrawable(null);
            }
            // Passes the tapped ImageDetail as a Serializable under "image" and replaces the
            // content of fl_container with ImageGalleryTwoFragment, kept on the back stack.
            userViewHolder.iv_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImageDetail imageDetail=body.getDetails().get(i);
                    Bundle bundle=new Bundle();
                    ImageGalleryTwoFragment imageGalleryTwoFragment=new ImageGalleryTwoFragment();
                    bundle.putSerializable("image",imageDetail);
                    imageGalleryTwoFragment.setArguments(bundle);
                    fragmentManager.beginTransaction().replace(R.id.fl_container,imageGalleryTwoFragment).addToBackStack("").commit();



                }
            });
        } else {

            // Progress rows only need the spinner set to indeterminate.
            ImageGallaryAdapter.ImageProgressViewHolder userViewHolder = (ImageGallaryAdapter.ImageProgressViewHolder) viewHolder;
            userViewHolder.progressBar.setIndeterminate(true);
        }


    }

    @Override
    public int getItemCount() {
        // Null placeholder entries are counted too, so a progress row takes a position of its own.
        return body.getDetails().size();
    }


    @Override
    public int getItemViewType(int position) {

        // A null entry marks the progress row, and every non-null entry is an album row.
        return body.getDetails().get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * Call once new items are in the list, so the scroll listener may request the next batch.
     */
    public void setLoaded() {
        isLoading = false;
    }
    /**
     * Holds the title and cover views of a photo_row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvtitle;

        private final ImageView iv_photo;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvtitle=(TextView)itemView.findViewById(R.id.tvtitle);
         iv_photo=(ImageView)itemView.findViewById(R.id.iv_photo);

       }
    }
    /**
     * Holds the spinner of a bottom_progress row.
     */
    public class ImageProgressViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public ImageProgressViewHolder(View v) {
            super(v);
            this.progressBar = (ProgressBar) v.findViewById(R.id.bottom_progress_bar);

        }
    }
}
