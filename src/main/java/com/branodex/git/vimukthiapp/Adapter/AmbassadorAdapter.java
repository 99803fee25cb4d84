/*
 * Shows ambassador names and, on a tap of a name, opens ActivityViewFragment with that
 * ambassador's name, ID and the type "amb". The constructor attaches a scroll listener that calls
 * onLoadMore when the last visible row comes within five rows of the end. It then sets isLoading
 * so that nothing more is requested until setLoaded. A caller registers its listener with
 * setOnLoadMoreListener and calls setLoaded once each page has been added.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branodex.git.vimukthiapp.Fragments.ActivityViewFragment;
import com.branodex.git.vimukthiapp.Interface.OnLoadMoreListener;
import com.branodex.git.vimukthiapp.Pojo.AmbassadorDetails;
import com.branodex.git.vimukthiapp.R;

import java.util.List;

/**
 * Adapter listing ambassador names. A null entry in ambassadors is drawn as a bottom progress
 * row.
 */
public class AmbassadorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Held by reference; the caller's list is read directly for counts, types and binding.
     */
    private List<AmbassadorDetails> ambassadors;
    private FragmentManager fragmentManager;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Raised when a load request fires and lowered only by setLoaded.
     */
    private boolean isLoading;
    private int totalItemCount;
    private int lastVisibleItem;
    /**
     * For 12 names, a last visible position of 7 triggers a load (12 <= 7 + 5), while position 6
     * does not (12 > 11).
     */
    private int visibleThreshold = 5;
    public final int VIEW_ITEM = 1;
    public final int VIEW_PROG = 0;
    private RecyclerView rvList;

    public AmbassadorAdapter(List<AmbassadorDetails> ambassadors, RecyclerView rvList, FragmentActivity context, FragmentManager fragmentManager) {
        this.ambassadors = ambassadors;
        this.context = context;
        this.fragmentManager = fragmentManager;
        // Only a LinearLayoutManager gets the scroll listener; with another layout manager
        // onLoadMore is never called.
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
                        // Set even when no listener is registered, so nothing more is requested
                        // until setLoaded.
                        isLoading = true;
                    }
                }
            });
        }
    }


    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * Re-enables the scroll listener's load request; must follow every completed page.
     */
    public void setLoaded() {
        isLoading = false;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder vh;
        // A type other than VIEW_ITEM, or a null context, produces the progress row.
        if (i == VIEW_ITEM && context != null) {
            View v = LayoutInflater.from(context).inflate(R.layout.list_layout, viewGroup, false);
            vh = new ViewHolder(v);
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.bottom_progress, viewGroup, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ViewHolder) {
            // A null name is written as "", so a recycled row never keeps an earlier name.
            if (ambassadors.get(position).getName() != null) {
                ((ViewHolder) viewHolder).textViewName.setText(ambassadors.get(position).getName());
            } else {
                ((ViewHolder) viewHolder).textViewName.setText("");
            }
            System.out.println(ambassadors.get(position).getName() + "......cccc");
            ((ViewHolder) viewHolder).textViewName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("key", ambassadors.get(position).getName());
                    bundle.putString("id", ambassadors.get(position).getID());
                    // The fixed value "amb" is passed under "type" next to the name under "key"
                    // and the ID under "id".
                    bundle.putString("type", "amb");
                    ActivityViewFragment fragment2 = new ActivityViewFragment();
                    fragment2.setArguments(bundle);
                    // Replaces fl_container and adds the change to the back stack, so Back returns
                    // to the list.
                    fragmentManager.beginTransaction().replace(R.id.fl_container, fragment2).addToBackStack("").commit();
                }
            });

        } else {
            ((ProgressViewHolder) viewHolder).progressBar.setIndeterminate(true);
        }

    }

    @Override
    public int getItemCount() {
        // Null progress entries count as rows.
        return ambassadors.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry yields VIEW_PROG; any other entry yields VIEW_ITEM.
        return (ambassadors.get(position) != null) ? VIEW_ITEM : VIEW_PROG;
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.bottom_progress_bar);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once when the row is created and reused on every bind.
         */
        private final TextView textViewName;

        public ViewHolder(@NonNull View v) {
            super(v);
            textViewName = v.findViewById(R.id.textViewName);

        }

    }
}
