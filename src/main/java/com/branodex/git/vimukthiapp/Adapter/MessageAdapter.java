/*
 * Feeds a RecyclerView from a Message's news-detail list. Each non-null entry becomes a tappable
 * row with a heading and a date, and each null entry becomes an indeterminate bottom progress bar.
 * The constructor hooks up a scroll listener that calls the OnLoadMoreListener when the user nears
 * the end of the list. isLoading then blocks further calls until setLoaded runs. Tapping a row
 * builds a MessageFullViewFragment from that entry's heading, date and description and swaps it
 * into fl_container on the back stack. The caller owns the list: it appends entries and any null
 * placeholder, and nothing here calls notify on the adapter.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branodex.git.vimukthiapp.Fragments.MessageFullViewFragment;
import com.branodex.git.vimukthiapp.Interface.OnLoadMoreListener;
import com.branodex.git.vimukthiapp.Pojo.Message;
import com.branodex.git.vimukthiapp.Pojo.MessageDetail;
import com.branodex.git.vimukthiapp.R;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The scroll listener sets this to true once a load starts, and only setLoaded resets it, so
     * one request fires per approach to the end rather than one per scroll event.
     */
    private boolean isLoading;
    /**
     * Number of rows from the end that starts a load: with 20 items the listener fires once the
     * last visible position reaches 15, since 20 <= 15 + 5; at position 14 it waits.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    private OnLoadMoreListener mOnLoadMoreListener;
    public final int VIEW_ITEM = 1;
    public final int VIEW_PROG = 0;
    private Message body;
    private FragmentManager fragmentManager;

    public MessageAdapter(FragmentActivity fragmentActivity, FragmentManager fragmentManager, Message body, RecyclerView recyclerView) {
        this.context = fragmentActivity;
        this.body = body;
        this.fragmentManager = fragmentManager;
        // Load-more needs a LinearLayoutManager already set on the RecyclerView when this
        // constructor runs; otherwise no scroll listener is attached and onLoadMore is never
        // called.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            System.out.println("workssss11111");
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        System.out.println("workssss22222222");
                        if (mOnLoadMoreListener != null) {
                            System.out.println("workssss3333333");
                            mOnLoadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is registered, so scrolling triggers nothing
                        // more until setLoaded is called.
                        isLoading = true;
                    }
                }
            });
        }

    }

    @Override
    public int getItemViewType(int position) {
        // A null slot in the list marks where the progress row goes; getItemCount counts it like
        // any other entry.
        return body.getNewsDetails().get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

     @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder vh;
        // Any view type other than VIEW_ITEM, and also a null context, takes the progress-row
        // branch.
        if (viewType == VIEW_ITEM && context!=null) {
            View v = LayoutInflater.from(context).inflate(R.layout.message_row, viewGroup, false);
            vh = new ViewHolder(v);
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.bottom_progress, viewGroup, false);
            // Progress rows are built as NewsAdapter's ProgressViewHolder, which is the type
            // onBindViewHolder casts to below.
            vh = new NewsAdapter.ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Any holder that is not this adapter's ViewHolder is a progress row, and binding only
        // sets its spinner to indeterminate.
        if (holder instanceof ViewHolder) {
            // A null heading is replaced by an empty string so a recycled row does not keep the
            // previous entry's heading.
            if(body.getNewsDetails().get(position).getHeading()!=null)
            {
                ((ViewHolder) holder).txt_heading.setText(body.getNewsDetails().get(position).getHeading());
            }
            else
            {
                ((ViewHolder) holder).txt_heading.setText("");
            }
            ((ViewHolder) holder).txt_date.setText("" + body.getNewsDetails().get(position).getAddedon());
            ((ViewHolder) holder).ll_message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener looks up the entry by the position captured at bind time, and
                    // it reads body when the row is tapped.
                    MessageFullViewFragment fullViewFragment=new MessageFullViewFragment();
                    Bundle args=new Bundle();
                    args.putString("heading",body.getNewsDetails().get(position).getHeading());
                    args.putString("date",body.getNewsDetails().get(position).getAddedon());
                    args.putString("details",body.getNewsDetails().get(position).getDescription());
                    fullViewFragment.setArguments(args);
                    // Replacing the fragment in fl_container and adding the transaction to the
                    // back stack lets the back button return to this list.
                    fragmentManager.beginTransaction().replace(R.id.fl_container,fullViewFragment).addToBackStack("").commit();
                }
            });
        } else {
            ((NewsAdapter.ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return body.getNewsDetails().size();
    }

    /**
     * The listener appends data and must then call setLoaded; until that call the scroll listener
     * stays blocked.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView txt_heading;
        private final TextView txt_date;
        private final LinearLayout ll_description;
        private final TextView description;
        private final LinearLayout ll_message;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_heading=(TextView)itemView.findViewById(R.id.txt_heading);
            txt_date=(TextView)itemView.findViewById(R.id.txt_date);
            ll_description=(LinearLayout)itemView.findViewById(R.id.ll_description);
            description=(TextView)itemView.findViewById(R.id.description);
            ll_message=(LinearLayout)itemView.findViewById(R.id.ll_message);
        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.bottom_progress_bar);
        }
    }
    /**
     * Clears the loading flag so the next approach to the end of the list can trigger onLoadMore
     * again.
     */
    public void setLoaded() {
        isLoading = false;
    }
}
