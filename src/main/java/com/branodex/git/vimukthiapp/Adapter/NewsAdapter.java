/*
 * Binds a list of NewsDetail entries to a RecyclerView as news rows. Each row shows a title, a
 * reformatted date with the district, a description and the first image, and null entries become a
 * bottom progress bar. A scroll listener attached in the constructor calls the OnLoadMoreListener
 * when the last visible row is within visibleThreshold of the end. isLoading then stays true until
 * setLoaded. Images load with Picasso into each row's iv_photo. Tapping a row passes the whole
 * NewsDetail in a Bundle to a NewsDetailFragment placed in fl_container on the back stack.
 */
package com.branodex.git.vimukthiapp.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

import com.branodex.git.vimukthiapp.Fragments.NewsDetailFragment;
import com.branodex.git.vimukthiapp.Interface.OnLoadMoreListener;
import com.branodex.git.vimukthiapp.Pojo.ImageList;
import com.branodex.git.vimukthiapp.Pojo.NewsDetail;
import com.branodex.git.vimukthiapp.R;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private boolean isLoading;
    /**
     * Rows before the end at which loading starts: with 30 items and last visible position 25, the
     * check 30 <= 25 + 5 holds, so onLoadMore fires.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    private OnLoadMoreListener mOnLoadMoreListener;
    public final int VIEW_ITEM = 1;
    public final int VIEW_PROG = 0;
    private List<NewsDetail> details;
    private FragmentManager fm;

    public NewsAdapter(FragmentActivity fragmentActivity, FragmentManager fragmentManager, List<NewsDetail> details, RecyclerView recyclerView) {
        this.context = fragmentActivity;
        this.fm = fragmentManager;
        this.details = details;
        // Requires a LinearLayoutManager already set on the RecyclerView; with any other layout
        // manager no paging listener is added.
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
                        // Raised whether or not a listener exists; only setLoaded lowers it.
                        isLoading = true;
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries are placeholders that render as the progress row.
        return details.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder vh;
        // A null context, or any view type other than VIEW_ITEM, inflates the progress layout
        // instead.
        if (viewType == VIEW_ITEM && context != null) {
            View v = LayoutInflater.from(context).inflate(R.layout.newslist_row, viewGroup, false);
            vh = new ViewHolder(v);
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.bottom_progress, viewGroup, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            // Stays null when the added-on text does not match dd/MMM/yyyy. The ParseException is
            // only printed, binding carries on, and the date line then begins with null.
            String outputDate=null;
            // Converts e.g. "05/Mar/2019" to "03 05,2019". MMM is parsed as an English month name,
            // whatever the device's locale.
            SimpleDateFormat format = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
            // No locale is passed, so this output format uses the device's default locale.
            SimpleDateFormat output = new SimpleDateFormat("MM dd,yyyy");
            try {
                Date d = format.parse(details.get(position).getAddedon());
                outputDate = output.format(d);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Null and empty headings both end up as an empty title, which clears any text left
            // from a recycled row.
            if(details.get(position).getHeading()!=null)
            {
                if(details.get(position).getHeading().length()>0)
                {
                    ((ViewHolder) holder).tv_title.setText(details.get(position).getHeading());
                }
                else
                {
                    ((ViewHolder) holder).tv_title.setText("");
                }

            }
            else
            {
                ((ViewHolder) holder).tv_title.setText("");
            }

           ((ViewHolder) holder).tv_date.setText(outputDate + " | " + details.get(position).getDistrict());
            ((ViewHolder) holder).tv_description.setText(details.get(position).getDescription());

           // Only the first image is shown. An empty list or a blank URL cancels any earlier load
           // and sets no_image explicitly, so recycled rows don't show an old photo.
           if(details.get(position).getImages().size()>0)
           {

               // A URL counts only when it is non-null and non-empty; a first image without a URL
               // falls to the no_image branch.
               if(details.get(position).getImages().get(0).getImages()!=null && !details.get(position).getImages().get(0).getImages().isEmpty())
               {
                   System.out.println();
                   // no_image is shown while Picasso fetches the URL.
                   Picasso.with(context).
                           load(details.get(position).getImages().get(0).getImages())
                           .placeholder(R.drawable.no_image)
                           .into(((ViewHolder) holder).iv_photo);
               }
               else
               {
                   Picasso.with(context).cancelRequest(((ViewHolder) holder).iv_photo);
                   Drawable drawable = context.getResources().getDrawable(R.drawable.no_image);
                   ((ViewHolder) holder).iv_photo.setImageDrawable(drawable);

               }
           }
           else
           {

               Picasso.with(context).cancelRequest(((ViewHolder) holder).iv_photo);
               Drawable drawable = context.getResources().getDrawable(R.drawable.no_image);
               ((ViewHolder) holder).iv_photo.setImageDrawable(drawable);

           }
           ((ViewHolder) holder).rl_layout.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // The entry is read at tap time using the position captured when the row was
                   // bound.
                   NewsDetail newsDetail=details.get(position);
                   Bundle args=new Bundle();
                   // putSerializable accepts NewsDetail only because it implements Serializable;
                   // the detail fragment reads it back under the key news.
                   args.putSerializable("news",newsDetail);
                   NewsDetailFragment newsDetailFragment=new NewsDetailFragment();
                   newsDetailFragment.setArguments(args);
                   // Adding the transaction to the back stack lets back navigation return to the
                   // news list.
                   fm.beginTransaction().replace(R.id.fl_container,newsDetailFragment).addToBackStack("").commit();
               }
           });

        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // Includes null placeholder slots, so a trailing progress row counts as one item.
        return details.size();
    }

    /**
     * Whoever registers here must call setLoaded after appending results, or paging stays blocked.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iv_photo;
        private final TextView tv_title;
        private final TextView tv_date;
        private final TextView tv_description;
        private final RelativeLayout rl_layout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_photo = (ImageView) itemView.findViewById(R.id.iv_photo);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_description = (TextView) itemView.findViewById(R.id.tv_description);
            rl_layout=(RelativeLayout)itemView.findViewById(R.id.rl_layout);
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
     * Re-arms the scroll listener so it can request the next page.
     */
    public void setLoaded() {
        isLoading = false;
    }

}
