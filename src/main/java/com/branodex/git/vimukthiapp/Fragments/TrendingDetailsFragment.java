/*
 * Displays one trending item passed under "news" with no network call. Title, raw date and HTML
 * description fill the text views, the item's images feed an auto-advancing pager, and a
 * recognised video link starts the inline YouTube player. A Timer posts page changes through a
 * main-thread Handler every 6 s after a 3 s start, and onDestroyView cancels it.
 */
package com.branodex.git.vimukthiapp.Fragments;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.flipkart.youtubeview.YouTubePlayerView;
import com.flipkart.youtubeview.models.ImageLoader;
import com.branodex.git.vimukthiapp.Adapter.NewsImageAdapter;
import com.branodex.git.vimukthiapp.Adapter.myPagerAdapter5;
import com.branodex.git.vimukthiapp.Constants;
import com.branodex.git.vimukthiapp.Pojo.TrendingDetail;
import com.branodex.git.vimukthiapp.R;
import com.squareup.picasso.Picasso;

import java.util.Timer;
import java.util.TimerTask;

public class TrendingDetailsFragment extends Fragment {
    private TextView title;
    private TextView date;
    private TextView description;
    private YouTubePlayerView playerView;
    private NewsImageAdapter newsimageadpter;
    private RecyclerView rv_list;
    private String url;
    private TrendingDetail news;
    private String vedioid;
    private ViewPager viewPager;
    private ImageView ivphoto;

    public TrendingDetailsFragment() {
        // Required empty public constructor
    }


     @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_trending_details, container, false);

        initialise(view);
        // The pager is shown even when the item has no images, in which case it has no adapter.
        viewPager.setVisibility(View.VISIBLE);
        if (getArguments() != null) {

            news = (TrendingDetail) getArguments().getSerializable("news");

            title.setText(news.getHeading());
            // The date is shown exactly as stored, with no reformatting.
            date.setText(" " + news.getAddedon());

             if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                 description.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
             }

             // The flag-taking fromHtml exists from API 24; compact mode separates block elements
             // with single line breaks. Older devices use the one-argument form.
             if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                 description.setText(Html.fromHtml(news.getDescription(),Html.FROM_HTML_MODE_COMPACT));
             }else {
                 description.setText(Html.fromHtml(news.getDescription()));
             }

             // The adapter is built only while attached and only when the item has an image list.
             if (getActivity() != null) {
                 if (news.getImage() != null) {
                     viewPager.setAdapter(new myPagerAdapter5(news.getImage(), getActivity(), getFragmentManager()));
                 }
             }


            final Handler handler = new Handler();
            final Runnable Update = new Runnable() {
                public void run() {
                    // The cycle length is fixed at three whatever the adapter holds: indices 0, 1,
                    // 2, then back to 0.
                    if (currentPage == 3) {
                        currentPage = 0;
                    }
                    viewPager.setCurrentItem(currentPage++, true);
                }
            };

            // Started whenever arguments exist, even if no adapter was set above.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(Update);
                }
            }, DELAY_MS, PERIOD_MS);

            url=news.getVideo();
            if (url!=null) {
                // Same rules as the activity view: the text after "=" is the id, or else the text
                // after "e/"; any other link leaves the player hidden.
                if (url.contains("=")) {

                    playerView.setVisibility(View.VISIBLE);
                    vedioid = url.split("=")[1].trim();

                    playerView.initPlayer(Constants.API_KEY, vedioid, "https://cdn.rawgit.com/flipkart-incubator/inline-youtube-view/60bae1a1/youtube-android/youtube_iframe_player.html", 3, null, this, imageLoader);

                } else if (url.contains("e/")) {

                    playerView.setVisibility(View.VISIBLE);
                    vedioid = url.split("e/")[1].trim();
                    playerView.initPlayer(Constants.API_KEY, vedioid, "https://cdn.rawgit.com/flipkart-incubator/inline-youtube-view/60bae1a1/youtube-android/youtube_iframe_player.html", 3, null, this, imageLoader);

                }
            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops ticks once the view is destroyed; timer stays null when no arguments were given.
        if (timer != null) timer.cancel();
    }

    Timer timer;
    /**
     * Next page index, shared between ticks of the Runnable.
     */
    int currentPage = 0;
    final long DELAY_MS = 3000;//delay in milliseconds before task is to be executed
    final long PERIOD_MS = 6000; // time in milliseconds between successive task executions.


    private void initialise(View view) {

        title = (TextView) view.findViewById(R.id.title);
        date = (TextView) view.findViewById(R.id.date);
        description = (TextView) view.findViewById(R.id.description);
        rv_list = (RecyclerView) view.findViewById(R.id.rv_list);
        // rv_list gets a vertical layout manager here; no adapter is attached to it in this class.
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        ivphoto = (ImageView) view.findViewById(R.id.ivphoto);
        viewPager=(ViewPager)view.findViewById(R.id.vpbanner);
        playerView=(YouTubePlayerView)view.findViewById(R.id.youtube_player_view);
    }

    /**
     * Loads the player's thumbnail with Picasso, resized to the given size and center-cropped.
     */
    private ImageLoader imageLoader=new ImageLoader() {
        @Override
        public void loadImage(@NonNull ImageView ivFeaturedImage, @NonNull String imageUrl, int height, int width) {
            Picasso.with(ivFeaturedImage.getContext())
                    .load(imageUrl)
                    .resize(width, height)
                    .centerCrop().into(ivFeaturedImage);
        }
    };
}
