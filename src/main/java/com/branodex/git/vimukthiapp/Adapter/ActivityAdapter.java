/*
 * Shows a scrollable list of activity entries, each with title, date, description and first image,
 * and opens a full view of the entry when its row is tapped. The constructor adds a scroll
 * listener to the given RecyclerView. That listener calls the registered OnLoadMoreListener once
 * the last visible row comes within five rows of the end, then sets isLoading so it stays quiet
 * until setLoaded is called. A caller therefore registers its listener with setOnLoadMoreListener
 * and calls setLoaded after each page arrives. A null entry in details is drawn as a progress row
 * instead of an item.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branodex.git.vimukthiapp.Fragments.ActivityFullViewFragment;
import com.branodex.git.vimukthiapp.Interface.OnLoadMoreListener;
import com.branodex.git.vimukthiapp.Pojo.ActivityDetail;
import com.branodex.git.vimukthiapp.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    /**
     * Held by reference, not copied, so entries the caller adds or removes show up once the
     * adapter is notified of the change.
     */
    private List<ActivityDetail> details;
    private FragmentManager fm;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Set when a load-more request fires and cleared only by setLoaded; while it is true the
     * scroll listener requests nothing.
     */
    private boolean isLoading;
    private int totalItemCount;
    private int lastVisibleItem;
    /**
     * Rows left before the end that trigger a load. With 20 items, a last visible position of 15
     * fires, since 20 <= 15 + 5, while position 14 does not, since 20 > 19.
     */
    private int visibleThreshold = 5;
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    public final int VIEW_ITEM = 1;
    public final int VIEW_PROG = 0;

    public ActivityAdapter(FragmentActivity context, FragmentManager fm, List<ActivityDetail> details, RecyclerView rvList) {
        this.context = context;
        this.fm = fm;
        this.details = details;
        // Paging works only with a LinearLayoutManager; with any other layout manager no scroll
        // listener is added and onLoadMore is never called.
        if (rvList.getLayoutManager() instanceof LinearLayoutManager) {
            System.out.println("workssss11111");
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvList.getLayoutManager();
            rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager
                            .findLastVisibleItemPosition();
                    if (!isLoading
                            && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        System.out.println("workssss22222222");
                        if (mOnLoadMoreListener != null) {
                            System.out.println("workssss3333333");
                            mOnLoadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is registered, so paging stays off until
                        // setLoaded is called.
                        isLoading = true;
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder vh;
        // Any type other than VIEW_ITEM, or a null context, produces the progress row.
        if (i == VIEW_ITEM && context != null) {
            View v = LayoutInflater.from(context).inflate(R.layout.newslist_row, viewGroup, false);
            vh = new ViewHolder(v);
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.bottom_progress, viewGroup,false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ViewHolder) {
            // Text is set only when it is non-empty. Otherwise the view is cleared, so a recycled
            // row keeps no text of an earlier item.
            if (details.get(position).getHeading() != null && details.get(position).getHeading() != "" && details.get(position).getHeading().length() > 0) {
                ((ViewHolder) viewHolder).tv_title.setText(details.get(position).getHeading());
            } else {
                ((ViewHolder) viewHolder).tv_title.setText("");
            }
            if (details.get(position).getAddedon() != null && details.get(position).getAddedon() != "" && details.get(position).getAddedon().length() > 0) {
                ((ViewHolder) viewHolder).tv_date.setText(details.get(position).getAddedon());
            } else {
                ((ViewHolder) viewHolder).tv_date.setText("");
            }
            if (details.get(position).getDescription() != null && details.get(position).getDescription() != "" && details.get(position).getDescription().length() > 0) {
                ((ViewHolder) viewHolder).tv_description.setText(details.get(position).getDescription());
            } else {
                ((ViewHolder) viewHolder).tv_description.setText("");
            }
            // Only the first image is shown. The loading drawable is displayed until Picasso
            // finishes. With no images, an earlier load is cancelled and the photo cleared.
            if (details.get(position).getImages() != null && details.get(position).getImages().size() > 0) {
                Picasso.with(context).load(details.get(position).getImages().get(0).getImages()).placeholder(R.drawable.loading).into(((ViewHolder) viewHolder).iv_photo);

            } else {
                Picasso.with(context).cancelRequest(((ViewHolder) viewHolder).iv_photo);
                ((ViewHolder) viewHolder).iv_photo.setImageDrawable(null);
            }
            ((ViewHolder) viewHolder).rl_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ActivityDetail news = details.get(position);
                    Bundle bundle = new Bundle();
                    // The whole entry travels in the arguments as a Serializable under the key
                    // "news".
                    bundle.putSerializable("news", news);
                    ActivityFullViewFragment fm1 = new ActivityFullViewFragment();
                    fm1.setArguments(bundle);
                    // Replaces the content of fl_container and pushes the change onto the back
                    // stack, so Back returns to this list.
                    fm.beginTransaction().replace(R.id.fl_container, fm1).addToBackStack("").commit();

                }
            });
        } else {
            ((ProgressViewHolder) viewHolder).progressBar.setIndeterminate(true);
        }


    }

    @Override
    public int getItemCount() {
        // Null progress entries count as rows too.
        return details.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Decides per position whether the row is an item or the progress indicator.
        return (details.get(position) != null) ? VIEW_ITEM : VIEW_PROG;
    }


    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * Must be called when a requested page has been handled; until then no further onLoadMore call
     * is made.
     */
    public void setLoaded() {
        isLoading = false;
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.bottom_progress_bar);
        }
    }

    /**
     * Looks up its child views once at creation, so binding does no view lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_photo;
        private final TextView tv_title;
        private final TextView tv_date;
        private final TextView tv_description;
        private final RelativeLayout rl_layout;
        private final TextView txt_status;

        public ViewHolder(@NonNull View v) {
            super(v);
            iv_photo = v.findViewById(R.id.iv_photo);
            tv_title = v.findViewById(R.id.tv_title);
            tv_date = v.findViewById(R.id.tv_date);
            tv_description = v.findViewById(R.id.tv_description);
            rl_layout = v.findViewById(R.id.rl_layout);
            txt_status = v.findViewById(R.id.txt_status);
        }

    }
}
