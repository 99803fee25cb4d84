/*
 * Shows club activity posts in a RecyclerView with image, date, title and description, and lets
 * the user share a post as text or open it full screen. Paged loading is set up in the constructor
 * through a scroll listener. That listener calls the OnLoadMoreListener once the last visible row
 * is within five of the end, and isLoading then blocks repeats until setLoaded. Null entries in
 * the list appear as a progress footer. Taps on a row replace the fragment in fl_container through
 * the FragmentManager given to the constructor.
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
import com.branodex.git.vimukthiapp.Fragments.ActivityFullViewFragment3;
import com.branodex.git.vimukthiapp.Interface.OnLoadMoreListener;
import com.branodex.git.vimukthiapp.Pojo.HomeActivity;
import com.branodex.git.vimukthiapp.R;

import java.util.List;

public class HomeClubActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list, held by reference; a null entry stands for the loading footer.
     */
    private List<HomeActivity> clubActivities;
    private FragmentActivity activity;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Set true when a load-more request is sent, even with no listener registered, and cleared
     * only by setLoaded.
     */
    private boolean isLoading;
    /**
     * With 30 items a load fires once the last visible position reaches 25, since 25 + 5 = 30.
     */
    private int visibleThreshold = 5;
    public final int VIEW_ITEM = 1;
    public final int VIEW_PROG = 0;

    private int lastVisibleItem, totalItemCount;

    public HomeClubActivityAdapter(FragmentActivity activity, FragmentManager fragmentManager, List<HomeActivity> clubActivities, RecyclerView recyclerView){
        this.activity=activity;
        this.clubActivities=clubActivities;
        this.fragmentManager=fragmentManager;

        // Paging is hooked up only if the RecyclerView already has a LinearLayoutManager (or
        // subclass) when the adapter is built.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            System.out.println("workssss11111");

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // onScrolled runs for each scroll step, so without the isLoading guard one
                    // approach to the end would send many requests.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        System.out.println("workssss22222222");

                        if (mOnLoadMoreListener != null) {
                            System.out.println("workssss3333333");

                            mOnLoadMoreListener.onLoadMore();
                        }
                        isLoading = true;
                    }
                }
            });
        }

    }

    /**
     * Used for all navigation from rows; assigned in the constructor.
     */
    private FragmentManager fragmentManager;
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // VIEW_ITEM rows get the post layout; progress rows, or any row when activity is null, get
        // bottom_progress.
        if (viewType == VIEW_ITEM&&activity!=null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.home_club_activities_row, parent, false);
            return new ViewHolder(view);
        }else {
            View view = LayoutInflater.from(activity).inflate(R.layout.bottom_progress, parent, false);
            return new ProgressViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holders, final int position) {
        if (holders instanceof ViewHolder) {
            // Glide shows no_image while loading and on failure. DiskCacheStrategy.ALL stores both
            // the source and the resized image. With no image, a reused row's load and picture are
            // cleared.
            if (clubActivities.get(position).getImage() != null) {

                // Glide.with(activity) ties the request to the activity's lifecycle, so the load
                // stops with it.
                Glide.with(activity)
                        .load(clubActivities.get(position).getImage())
                        .placeholder(R.drawable.no_image)
                        .error(R.drawable.no_image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(((ViewHolder) holders).ivImage);

            } else {
                Glide.clear(((ViewHolder) holders).ivImage);
            }
            // Null text fields are set to empty text so a recycled row does not show the previous
            // post's values.
            if (clubActivities.get(position).getAddedon() != null) {
                ((ViewHolder) holders).txtDate.setText(clubActivities.get(position).getAddedon());
            } else {
                ((ViewHolder) holders).txtDate.setText("");
            }
            if (clubActivities.get(position).getDescription() != null) {
                ((ViewHolder) holders).txtDesk.setText(clubActivities.get(position).getDescription());
            } else {
                ((ViewHolder) holders).txtDesk.setText("");
            }
            if (clubActivities.get(position).getHeading() != null) {
                ((ViewHolder) holders).txtTitle.setText(clubActivities.get(position).getHeading());
            } else {
                ((ViewHolder) holders).txtTitle.setText("");
            }


            ((ViewHolder) holders).ivShare.setOnClickListener(new View.OnClickListener() {
                // Rebuilt from the current entry on every click.
                private String msg;

                @Override
                public void onClick(View view) {
                    try {
                        // Joins heading, image value and description with single spaces; by Java
                        // string concatenation a null field becomes the text "null".
                        msg = clubActivities.get(position).getHeading() + " " + clubActivities.get(position).getImage() + " " + clubActivities.get(position).getDescription();
                        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "My application name");
                        intent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
                        // The chooser lets the user pick the app to share with; any exception from
                        // building or starting the intent is only printed.
                        activity.startActivity(Intent.createChooser(intent, "choose one"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });


            ((ViewHolder) holders).lllayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeActivity itemPos = clubActivities.get(position);
                    Bundle bundle = new Bundle();
                    // The whole HomeActivity goes to the full-view fragment as a Serializable
                    // under "news", so that class has to stay Serializable for this to compile.
                    bundle.putSerializable("news", itemPos);
                    ActivityFullViewFragment3 myFragment =  new ActivityFullViewFragment3();
                    myFragment.setArguments(bundle);
                    // Adding to the back stack lets Back return to this list instead of leaving
                    // the screen.
                    fragmentManager.beginTransaction()
                            .replace(R.id.fl_container, myFragment)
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
        return clubActivities.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivImage;
        private final TextView txtDate;
        private final TextView txtTitle;
        private final TextView txtDesk;
        private final TextView txtMore;
        private final ImageView ivShare;
        private final LinearLayout lllayout;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivImage=itemView.findViewById(R.id.ivImage);
            txtDate=itemView.findViewById(R.id.txtDate);
            txtTitle=itemView.findViewById(R.id.txtTitle);
            txtDesk=itemView.findViewById(R.id.txtDesk);
            txtMore=itemView.findViewById(R.id.txtMore);
            ivShare=itemView.findViewById(R.id.ivShare);
            lllayout=itemView.findViewById(R.id.lllayout);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * The caller must call this after appending the next page, or the scroll listener never asks
     * for more.
     */
    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry maps to VIEW_PROG, the loading footer; every other entry is a post row.
        return clubActivities.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.bottom_progress_bar);
        }
    }
}
