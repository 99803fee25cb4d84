/*
 * Lists clubs from a ViewClubs response. Each row shows the club photo, club name, institute name,
 * officer email and a district name mapped from a numeric code; tapping a row opens a detail view
 * keyed by the club ID. Paging follows the same scheme as the other list adapters: a scroll
 * listener added in the constructor calls onLoadMore when the last visible row is within five of
 * the end, and isLoading blocks repeat calls until setLoaded. Every count, type and bind call
 * reads body.getDetails() afresh, and a null entry there becomes a progress row.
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

import com.branodex.git.vimukthiapp.Fragments.ActivityViewFragment4;
import com.branodex.git.vimukthiapp.Interface.OnLoadMoreListener;
import com.branodex.git.vimukthiapp.Pojo.ViewClubs;
import com.branodex.git.vimukthiapp.R;
import com.squareup.picasso.Picasso;

public class AllClubsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    /**
     * The details list inside this response must be non-null for as long as the adapter is
     * attached, since getItemCount reads it directly.
     */
    private ViewClubs body;
    private FragmentManager fm;
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean isLoading;
    private int totalItemCount;
    private int lastVisibleItem;
    /**
     * With 30 clubs, reaching position 25 fires a load (30 <= 25 + 5); position 24 does not.
     */
    private int visibleThreshold = 5;
    public final int VIEW_ITEM = 1;
    public final int VIEW_PROG = 0;
    /**
     * Scratch fields shared by all binds; they hold only the last bound row's values and carry no
     * per-row state.
     */
    private String district = "";
    private String districtname = "";

    public AllClubsAdapter(FragmentActivity context, FragmentManager fm, ViewClubs body, RecyclerView rvList) {
        this.context = context;
        this.fm = fm;
        this.body = body;
        // Without a LinearLayoutManager no scroll listener is added, so onLoadMore is never
        // triggered.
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
                        // Set whether or not a listener exists, which keeps paging paused until
                        // setLoaded.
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

        // Item rows are inflated with the parent's context and progress rows with the stored
        // context.
        if (i == VIEW_ITEM && viewGroup.getContext() != null) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.newslist_row_two, viewGroup, false);
            vh = new ViewHolder(view);
            System.out.println("mmmmm");
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.bottom_progress, viewGroup, false);
            vh = new ProgressViewHolder(v);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ViewHolder) {
            // no_image is displayed while the photo loads. An empty path, which Picasso rejects,
            // loads nothing and shows no_image.
            Picasso.with(context).load("".equals(body.getDetails().get(position).getPhoto()) ? null : body.getDetails().get(position).getPhoto()).placeholder(R.drawable.no_image).into(((ViewHolder) viewHolder).iv_photo);
            ((ViewHolder) viewHolder).tv_title.setText(body.getDetails().get(position).getClubName());
            ((ViewHolder) viewHolder).tv_date.setText(body.getDetails().get(position).getInstituteName());
            ((ViewHolder) viewHolder).tv_description.setText(body.getDetails().get(position).getConcerned_officer_email());

            // When the district is null, tv_district is hidden, as in a new row.
            if (body.getDetails().get(position).getDistrict() != null) {
                ((ViewHolder) viewHolder).tv_district.setVisibility(View.VISIBLE);
                // A code outside "1" to "14", such as "0" or "15", falls through to an empty name.
                // A valid code, such as "3", is matched by the chain below.
                district = body.getDetails().get(position).getDistrict();
                // Map the numeric district code to its name
                if (district.equals("14")) {
                    districtname = "Wayanad";
                } else if (district.equals("13")) {
                    districtname = "Thrissur";
                } else if (district.equals("12")) {
                    districtname = "Thiruvananthapuram";
                } else if (district.equals("11")) {
                    districtname = "Pathanamthitta";
                } else if (district.equals("10")) {
                    districtname = "Palakkad";
                } else if (district.equals("9")) {
                    districtname = "Malappuram";
                } else if (district.equals("8")) {
                    districtname = "Kozhikode";
                } else if (district.equals("7")) {
                    districtname = "Kottayam";
                } else if (district.equals("6")) {
                    districtname = "Kollam";
                } else if (district.equals("5")) {
                    districtname = "Kasargod";
                } else if (district.equals("4")) {
                    districtname = "Kannur";
                } else if (district.equals("3")) {
                    districtname = "Idukki";
                } else if (district.equals("2")) {
                    districtname = "Ernakulam";
                } else if (district.equals("1")) {
                    districtname = "Alappuzha";
                } else {
                    // Here the label stays visible with empty text, unlike a null district, which
                    // hides it.
                    districtname = "";
                }
                ((ViewHolder) viewHolder).tv_district.setText(districtname);
            } else {
                ((ViewHolder) viewHolder).tv_district.setVisibility(View.GONE);
            }

            ((ViewHolder) viewHolder).rl_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityViewFragment4 fm1 = new ActivityViewFragment4();
                    Bundle bundle = new Bundle();
                    // Only the club ID is passed, under "key", not the whole entry.
                    bundle.putString("key", body.getDetails().get(position).getID());
                    fm1.setArguments(bundle);
                    // Replaces fl_container and adds the change to the back stack, so Back returns
                    // to the club list.
                    fm.beginTransaction().replace(R.id.fl_container, fm1).addToBackStack("").commit();
                }
            });
        } else {
            ((ProgressViewHolder) viewHolder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // Null progress entries in the details list count as rows.
        return body.getDetails().size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null detail entry yields VIEW_PROG and is bound as a spinning indicator.
        return (body.getDetails().get(position) != null) ? VIEW_ITEM : VIEW_PROG;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * Call after each requested page is handled; otherwise the scroll listener never requests
     * another.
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
     * Finds its child views once when the row is created, so binding only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_photo;
        private final TextView tv_title;
        private final TextView tv_date;
        private final TextView tv_description;
        private final RelativeLayout rl_layout;
        private final TextView tv_district;

        public ViewHolder(@NonNull View v) {
            super(v);
            iv_photo = v.findViewById(R.id.iv_photo);
            tv_title = v.findViewById(R.id.tv_title);
            tv_date = v.findViewById(R.id.tv_date);
            tv_description = v.findViewById(R.id.tv_description);
            rl_layout = v.findViewById(R.id.rl_layout);
            tv_district = (TextView) v.findViewById(R.id.tv_district);
        }
    }
}
