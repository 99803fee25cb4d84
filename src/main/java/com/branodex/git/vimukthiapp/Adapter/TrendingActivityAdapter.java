/*
 * Binds trending items to RecyclerView rows and asks for more pages as the user nears the end of
 * the list. The constructor adds a scroll listener to the given list. When the last visible
 * position comes within five rows of the end, the listener calls the registered
 * OnLoadMoreListener, then blocks further calls until the owner calls setLoaded. The owner marks a
 * pending page by appending a null to details, which getItemViewType maps to a spinner row. Item
 * rows show image, date, title and text, share the item as plain text, and open a full-view
 * fragment on tap.
 */
package com.branodex.git.vimukthiapp.Adapter;

import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.branodex.git.vimukthiapp.Fragments.TrendingActivityFullViewFragment;
import com.branodex.git.vimukthiapp.Interface.OnLoadMoreListener;
import com.branodex.git.vimukthiapp.Pojo.TrendingDetail;
import com.branodex.git.vimukthiapp.R;

import java.util.List;

/**
 * Adapter for the paged trending list. Rows use home_trending_row; a null entry in details is
 * drawn as a bottom progress row. Tapping a row opens TrendingActivityFullViewFragment with the
 * item under "news".
 */
public class TrendingActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used both as Glide's lifecycle owner and to start the share chooser.
     */
    private FragmentActivity activity;
    /**
     * Must be the manager that owns fl_container, since row taps replace that container.
     */
    private FragmentManager fm;
    /**
     * Held by reference: the owner appends pages and the null spinner entry to this same list and
     * then notifies the adapter.
     */
    private List<TrendingDetail> details;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * True from the moment a load is requested until setLoaded runs; it stops every later scroll
     * event near the end from requesting again.
     */
    private boolean isLoading;
    private int totalItemCount;
    private int lastVisibleItem;
    /**
     * How close to the end a load starts. For example, 20 items with position 15 last visible
     * gives 20 <= 15 + 5, which triggers a load.
     */
    private int visibleThreshold = 5;
    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder.
     */
    public final int VIEW_ITEM = 1;
    public final int VIEW_PROG = 0;

    public TrendingActivityAdapter(FragmentActivity activity, FragmentManager fm, RecyclerView rvList, List<TrendingDetail> details) {
        this.activity = activity;
        this.fm = fm;
        this.details = details;
        // Same paging as ActivityAdapter: the layout manager must be set before this runs.
        if (rvList.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvList.getLayoutManager();
            rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Only positions are compared, not dy, so any scroll event near the end
                    // counts, whichever way it moved.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                        }
                        isLoading = true;
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_ITEM) {
            // The row's fixed width is for Home's sideways strip; this list's rows fill its width.
            View row = inflater.inflate(R.layout.home_trending_row, parent, false);
            row.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            return new ViewHolder(row);
        }
        return new ProgressViewHolder(inflater.inflate(R.layout.bottom_progress, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // Any holder that is not an item row must be the spinner row, because only these two view
        // types are created.
        if (!(viewHolder instanceof ViewHolder)) {
            ((ProgressViewHolder) viewHolder).progressBar.setIndeterminate(true);
            return;
        }
        ViewHolder holder = (ViewHolder) viewHolder;
        final TrendingDetail item = details.get(position);
        // Set on each bind, not once, so every row looks the same whatever the recycled view
        // showed before.
        holder.ivShare.setVisibility(View.VISIBLE);
        holder.txtMore.setVisibility(View.VISIBLE);
        holder.iv_more.setVisibility(View.GONE);
        holder.txtClub.setVisibility(View.GONE);

        // A null image still goes through Glide, so a reused row never keeps the previous picture.
        if (item.getImage() != null) {
            Glide.with(activity).load(item.getImage())
                    .placeholder(R.drawable.no_image).error(R.drawable.no_image).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.ivImage);
        } else {
            Glide.with(activity).load(R.drawable.no_image)
                    .placeholder(R.drawable.no_image).error(R.drawable.no_image).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.ivImage);
        }
        // Missing fields become empty text, so a recycled row never keeps the previous item's
        // date, title or description.
        holder.txtDate.setText(item.getAddedon() != null ? item.getAddedon() : "");
        holder.txtTitle.setText(item.getHeading() != null ? item.getHeading() : "");
        holder.txtDesk.setText(item.getDescription() != null ? item.getDescription() : "");

        holder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // String concatenation turns any null field into the text "null" in the shared
                    // message.
                    String msg = item.getHeading() + " " + item.getImage() + " " + item.getDescription();
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "My application name");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
                    // Any exception is only printed, so a failed share leaves the screen
                    // unchanged.
                    activity.startActivity(Intent.createChooser(sendIntent, "choose one"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        holder.lllayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // putSerializable accepts the item because TrendingDetail is Serializable.
                bundle.putSerializable("news", item);
                TrendingActivityFullViewFragment fullViewFragment = new TrendingActivityFullViewFragment();
                fullViewFragment.setArguments(bundle);
                // Added to the back stack so Back returns to this list.
                fm.beginTransaction().replace(R.id.fl_container, fullViewFragment).addToBackStack("").commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null placeholder, added by the owner while a page loads, gives VIEW_PROG; every real
        // item gives VIEW_ITEM.
        return (details.get(position) != null) ? VIEW_ITEM : VIEW_PROG;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * Must be called after a page has been added, or the scroll trigger stays blocked.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Holder for the spinner row; only its progress bar is looked up.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.bottom_progress_bar);
        }
    }

    /**
     * Looks up the row's views once per inflation, so binding does no lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivImage;
        private final TextView txtDate;
        private final TextView txtClub;
        private final TextView txtDesk;
        private final TextView txtTitle;
        private final TextView txtMore;
        private final ImageView ivShare;
        private final ImageView iv_more;
        private final LinearLayout lllayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.ivImage);
            txtDate = (TextView) itemView.findViewById(R.id.txtDate);
            txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            txtClub = (TextView) itemView.findViewById(R.id.txtClub);
            txtDesk = (TextView) itemView.findViewById(R.id.txtDesk);
            txtMore = (TextView) itemView.findViewById(R.id.txtMore);
            ivShare = (ImageView) itemView.findViewById(R.id.ivShare);
            iv_more = (ImageView) itemView.findViewById(R.id.iv_more);
            lllayout = (LinearLayout) itemView.findViewById(R.id.lllayout);
        }
    }
}
