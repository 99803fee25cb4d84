/*
 * Binds video entries to rows that each embed an inline YouTube player, and pages more entries in
 * the same way as the trending list. A scroll listener added in the constructor calls the
 * OnLoadMoreListener once the end is within five rows, then waits for setLoaded; null entries
 * render as a spinner row. Binding parses the video id out of the entry's URL with getYouTubeId
 * and hands it to the player, together with the player type and the hosting gallery fragment.
 * Thumbnails are drawn by the Picasso-based imageLoader. A row tap opens a full-screen player
 * fragment, and the share icon sends heading, URL and description as plain text.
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

import com.flipkart.youtubeview.YouTubePlayerView;
import com.flipkart.youtubeview.models.ImageLoader;
import com.branodex.git.vimukthiapp.Constants;
import com.branodex.git.vimukthiapp.Fragments.GallaryFragmentNew;
import com.branodex.git.vimukthiapp.Fragments.VideoFullScreenFragment;
import com.branodex.git.vimukthiapp.Interface.OnLoadMoreListener;
import com.branodex.git.vimukthiapp.Pojo.HomeVideo;
import com.branodex.git.vimukthiapp.R;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Adapter for the paged video gallery. Rows use home_vedio_row with an inline YouTube player; a
 * null entry in vedios is drawn as a bottom progress row. Tapping a row opens
 * VideoFullScreenFragment with the raw URL under "id" and the heading under "title".
 */
public class VedioGallaryAdaper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts the share chooser.
     */
    private final FragmentActivity context;
    /**
     * Must own fl_container, which row taps replace.
     */
    private final FragmentManager fragmentmanager;
    /**
     * Shared with the owner, which appends pages and the null spinner entry to it.
     */
    private final List<HomeVideo> vedios;
    /**
     * Passed unchanged to every row's initPlayer, along with gallaryFragment.
     */
    private final int playerType;
    private final GallaryFragmentNew gallaryFragment;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Set when a page is requested and cleared only by setLoaded.
     */
    private boolean isLoading;
    private int totalItemCount;
    private int lastVisibleItem;
    /**
     * Example: 12 entries with position 7 last visible gives 12 <= 7 + 5, so a load starts.
     */
    private int visibleThreshold = 5;
    public final int VIEW_ITEM = 1;
    public final int VIEW_PROG = 0;

    public VedioGallaryAdaper(FragmentActivity context, FragmentManager fragmentmanager, List<HomeVideo> vedios, int playerType, GallaryFragmentNew gallaryFragment, RecyclerView rvList) {
        this.context = context;
        this.fragmentmanager = fragmentmanager;
        this.vedios = vedios;
        this.playerType = playerType;
        this.gallaryFragment = gallaryFragment;
        // Same paging as ActivityAdapter: the layout manager must be set before this runs.
        if (rvList.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvList.getLayoutManager();
            rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Only positions are checked, so a scroll in either direction near the end can
                    // trigger a load.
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
            View row = inflater.inflate(R.layout.home_vedio_row, parent, false);
            row.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            return new ViewHolder(row);
        }
        return new ProgressViewHolder(inflater.inflate(R.layout.bottom_progress, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // Anything but an item holder is the spinner row.
        if (!(viewHolder instanceof ViewHolder)) {
            ((ProgressViewHolder) viewHolder).progressBar.setIndeterminate(true);
            return;
        }
        ViewHolder holder = (ViewHolder) viewHolder;
        final HomeVideo vedio = vedios.get(position);
        // Reset on each bind so a recycled row shows the share icon and player and hides the more
        // icon.
        holder.iv_more.setVisibility(View.GONE);
        holder.ivShare.setVisibility(View.VISIBLE);
        holder.playerView.setVisibility(View.VISIBLE);

        // The image field carries the video URL the id is parsed from.
        if (vedio.getImage() != null) {
            // initPlayer is called on every bind of an entry with a URL. If the pattern does not
            // match the URL, the id "error" is passed to the player.
            holder.playerView.initPlayer(Constants.API_KEY,
                    getYouTubeId(vedio.getImage()),
                    "https://cdn.rawgit.com/flipkart-incubator/inline-youtube-view/60bae1a1/youtube-android/youtube_iframe_player.html",
                    playerType,
                    null,
                    gallaryFragment, imageLoader);

            // The tap handler is bound to this entry. The fragment goes on the back stack, so Back
            // returns to the gallery.
            holder.llvedio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoFullScreenFragment videoFullScreen = new VideoFullScreenFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", vedio.getImage());
                    bundle.putString("title", vedio.getHeading());
                    videoFullScreen.setArguments(bundle);
                    fragmentmanager.beginTransaction().replace(R.id.fl_container, videoFullScreen).addToBackStack("").commit();
                }
            });
        } else {
            // Needed because holders are reused: without it, a row with no URL would keep the
            // previous entry's handler and open that video.
            holder.llvedio.setOnClickListener(null);
        }

        // Empty text instead of null, so recycled rows do not keep old titles or dates.
        holder.txtTitle.setText(vedio.getHeading() != null ? vedio.getHeading() : "");
        holder.txtDate.setText(vedio.getAddedon() != null ? vedio.getAddedon() : "");

        holder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Null fields appear as "null" in the message through string concatenation.
                    String msg = vedio.getHeading() + " " + vedio.getImage() + " " + vedio.getDescription();
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "My application name");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
                    // Exceptions are printed and swallowed, leaving the list unchanged.
                    context.startActivity(Intent.createChooser(sendIntent, "choose one"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // Extracts the video id from a YouTube URL, or "error" if none is found (as HomeVedioAdapter)
    private String getYouTubeId(String youTubeUrl) {
        // The id is whatever follows youtu.be/, watch?v=, /videos/ or embed/, up to the first #, &
        // or ?. For example, watch?v=abc123&t=5 gives abc123, and youtu.be/xyz?t=1 gives xyz.
        String pattern = "(?<=youtu.be/|watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        // Compiled on each call. find scans from the left, so a URL with two candidate prefixes
        // yields the earlier one.
        Matcher matcher = Pattern.compile(pattern).matcher(youTubeUrl);
        if (matcher.find()) {
            return matcher.group();
        } else {
            return "error";
        }
    }

    @Override
    public int getItemCount() {
        return vedios.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries are spinner rows; every other entry is a video row.
        return (vedios.get(position) != null) ? VIEW_ITEM : VIEW_PROG;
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
     * Spinner row holder; only the progress bar is kept.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.bottom_progress_bar);
        }
    }

    /**
     * Caches the player, the tap area, the texts and the icons of one inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final YouTubePlayerView playerView;
        private final LinearLayout llvedio;
        private final TextView txtDate;
        private final TextView txtTitle;
        private final ImageView ivShare;
        private final ImageView iv_more;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            playerView = (YouTubePlayerView) itemView.findViewById(R.id.youtube_player_view);
            llvedio = (LinearLayout) itemView.findViewById(R.id.llvedio);
            txtDate = (TextView) itemView.findViewById(R.id.txt_date);
            txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            ivShare = (ImageView) itemView.findViewById(R.id.ivShare);
            iv_more = (ImageView) itemView.findViewById(R.id.iv_more);
        }
    }

    /**
     * Draws thumbnails with Picasso, resized and then center-cropped, as HomeVedioAdapter does.
     */
    private ImageLoader imageLoader = new ImageLoader() {
        @Override
        public void loadImage(@NonNull ImageView imageView, @NonNull String url, int height, int width) {
            // The loader receives height before width and passes them to Picasso's resize in
            // width, height order.
            Picasso.with(imageView.getContext()).load(url).resize(width, height).centerCrop().into(imageView);
        }
    };
}
