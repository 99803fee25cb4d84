/*
 * Shows a list of clubs in a RecyclerView, one name per row, and opens a club's detail screen when
 * its name is tapped. The constructor adds a scroll listener to the given RecyclerView. When the
 * user nears the end, that listener asks the OnLoadMoreListener for more data. It then blocks
 * further requests through isLoading until the caller calls setLoaded. The caller shows a loading
 * footer by putting a null entry in the shared list, which getItemViewType maps to the progress
 * row.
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
import com.branodex.git.vimukthiapp.Pojo.ViewClubDetail;
import com.branodex.git.vimukthiapp.R;

import java.util.List;

public class ClubsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list, held by reference, so the adapter shows whatever the caller has put into
     * it at each bind.
     */
    private List<ViewClubDetail> clubvalues;
    private Context context;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * True from the moment a load-more request fires until setLoaded is called; while true the
     * scroll listener sends no new request.
     */
    private boolean isLoading;
    /**
     * How close to the end a load is triggered: with 20 items and row 15 last visible, 15 + 5 = 20
     * reaches the count and a load starts, while at row 14, 14 + 5 = 19 does not.
     */
    private int visibleThreshold = 5;
    /**
     * View-type codes returned by getItemViewType: VIEW_ITEM for a club row, VIEW_PROG for the
     * progress footer.
     */
    public final int VIEW_ITEM = 1;
    public final int VIEW_PROG = 0;

    private int lastVisibleItem, totalItemCount;
    private FragmentManager fragmentManager;
    private RecyclerView rvList;

    public ClubsAdapter(List<ViewClubDetail> clubvalues, RecyclerView recyclerView,FragmentActivity context, FragmentManager fragmentManager1) {
        this.clubvalues = clubvalues;
        this.context = context;
        fragmentManager = fragmentManager1;

        // Paging is hooked up only if the RecyclerView already has a LinearLayoutManager (or
        // subclass) when the adapter is built, since only that gives findLastVisibleItemPosition.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            System.out.println("workssss11111");

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // onScrolled runs for every scroll step, so the isLoading check is what keeps
                    // one approach to the end from sending many requests.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        System.out.println("workssss22222222");

                        if (mOnLoadMoreListener != null) {
                            System.out.println("workssss3333333");

                            mOnLoadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is registered, so loading stays blocked until
                        // setLoaded is called.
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
     * The caller must call this after the next page is in the list, or the scroll listener never
     * asks for more.
     */
    public void setLoaded() {
        isLoading = false;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Club rows use list_layout; any other type, or a null context, takes the progress footer
        // layout.
        if (viewType == VIEW_ITEM&&context!=null) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_layout, parent, false);
            return new ViewHolder(view);
        }else {
            View view = LayoutInflater.from(context).inflate(R.layout.bottom_progress, parent, false);
            return new ProgressViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holders, int position) {
        if (holders instanceof ViewHolder){
            // A missing name is shown as empty text so a reused row does not keep the previous
            // club's name.
            if (clubvalues.get(position).getClubName()!=null){
                ((ViewHolder) holders).textViewName.setText(clubvalues.get(position).getClubName());
            } else {
                ((ViewHolder) holders).textViewName.setText("");
            }
            System.out.println(clubvalues.get(position).getClubName()+"......cccc");

            ((ViewHolder) holders).textViewName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail fragment gets the club name under "key", its id under "id" and
                    // the fixed type "club".
                    Bundle arg = new Bundle();
                    arg.putString("key", clubvalues.get(position).getClubName());
                    arg.putString("id", clubvalues.get(position).getID());
                    arg.putString("type", "club");
                    ActivityViewFragment p = new ActivityViewFragment();
                    p.setArguments(arg);
                    // Replaces the content of fl_container and adds to the back stack so Back
                    // returns to this list.
                    fragmentManager.beginTransaction()
                            .replace(R.id.fl_container, p)
                            .addToBackStack("")
                            .commit();
                }


            });
        }else{
            ((ProgressViewHolder) holders).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return clubvalues.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks where the progress footer goes; every other entry is a club row.
        return clubvalues.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView textViewName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textViewName = itemView.findViewById(R.id.textViewName);
        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.bottom_progress_bar);
        }
    }

}
