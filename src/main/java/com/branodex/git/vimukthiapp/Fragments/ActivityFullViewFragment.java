/*
 * Shows one club activity passed in through the arguments under the key news. It fills the
 * heading, the description, a reformatted date, an inline YouTube player when the video URL yields
 * an id, and an image pager. When the activity has images, the pager gets an adapter. Whenever
 * arguments are present, a Timer advances the pager every few seconds through a main-thread
 * Handler. onDestroyView cancels that timer so its ticks stop once the view is gone, and without
 * arguments nothing is filled and no timer starts.
 */
package com.branodex.git.vimukthiapp.Fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.flipkart.youtubeview.YouTubePlayerView;
import com.flipkart.youtubeview.models.ImageLoader;
import com.branodex.git.vimukthiapp.Activity.MainActivity1;
import com.branodex.git.vimukthiapp.Adapter.ActivityImageAdapter;
import com.branodex.git.vimukthiapp.Adapter.myPagerAdapter6;
import com.branodex.git.vimukthiapp.Constants;
import com.branodex.git.vimukthiapp.Pojo.ActivityDetail;
import com.branodex.git.vimukthiapp.R;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityFullViewFragment extends Fragment {
    private ActivityDetail news;
    private TextView txtHeading;
    private TextView date_new;
    private TextView description;
    private ImageView ivphoto;
    private ViewPager viewPager;
    private RecyclerView rv_list;
    private ActivityImageAdapter newsimageadpter;
    private String url;
    private String vedioid;
    private YouTubePlayerView playerView;
    /**
     * Index of the next page to show; it wraps back to 0 after the last page.
     */
    int currentPage = 0;
    /**
     * Created in onCreateView only when arguments exist, and cancelled in onDestroyView.
     */
    Timer timer;
    final long DELAY_MS = 3000;     // delay in milliseconds before task is to be executed
    final long PERIOD_MS = 6000;     // time in milliseconds between successive task executions.

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activity_full_view, container, false);
        // Views are bound before the arguments are read, because every branch below writes into
        // them.
        initialise(view);
        ((MainActivity1) getActivity()).setTitle("Club Activity");
        if (getArguments() != null) {
            // The input is day/abbreviated month/year and the output is numeric month, space, day,
            // comma, year. Month names are parsed in English.
            SimpleDateFormat dtf = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
            SimpleDateFormat etf = new SimpleDateFormat("MM dd,yyyy");
            // The cast requires the serializable stored under news to be an ActivityDetail.
            news = (ActivityDetail) getArguments().getSerializable("news");
            txtHeading.setText(news.getHeading());
            url = news.getVideo();
            if (url != null) {
                // For the "=" form, element 1 is the text between the first and second "=", up to
                // any "&", so "watch?v=ID&t=5" gives "ID". For the "e/" form, "embed/ID" gives "ID".
                // Any other URL leaves the player hidden.
                if (url.contains("=")) {
                    playerView.setVisibility(View.VISIBLE);
                    vedioid = url.split("=")[1].split("&")[0].trim();
                    // The id goes to initPlayer along with this fragment and the imageLoader
                    // field. That field is already set here because field initializers run when
                    // the fragment is constructed.
                    playerView.initPlayer(Constants.API_KEY, vedioid, "https://cdn.rawgit.com/flipkart-incubator/inline-youtube-view/60bae1a1/youtube-android/youtube_iframe_player.html", 3, null, this, imageLoader);
                } else if (url.contains("e/")) {
                    playerView.setVisibility(View.VISIBLE);
                    vedioid = url.split("e/")[1].trim();
                    playerView.initPlayer(Constants.API_KEY, vedioid, "https://cdn.rawgit.com/flipkart-incubator/inline-youtube-view/60bae1a1/youtube-android/youtube_iframe_player.html", 3, null, this, imageLoader);
                }
            }
            description.setText(" " + news.getDescription());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                description.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
            }
            String htmlString = news.getAddedon();
            String formattedDate = null;
            try {
                // If the text does not match the input pattern, parse throws and formattedDate
                // stays null.
                Date date = dtf.parse(htmlString);
                formattedDate = etf.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            date_new.setText(" " + formattedDate);
            // The pager is shown and filled only when the fragment is attached and the activity
            // has at least one image; otherwise it keeps its layout visibility.
            if (getActivity() != null && news.getImages() != null && news.getImages().size() > 0) {
                viewPager.setVisibility(View.VISIBLE);
                System.out.printf("working");
                viewPager.setAdapter(new myPagerAdapter6(news.getImages(), getActivity(), getFragmentManager()));
            }
            // The Handler is created on the main thread during onCreateView, so posted runnables
            // run there, where the ViewPager may be changed.
            final android.os.Handler handler = new android.os.Handler();
            final Runnable Update = new Runnable() {
                public void run() {
                    // Pages cycle through the images and then wrap to 0. The first change comes
                    // after DELAY_MS (3 s), then one every PERIOD_MS (6 s).
                    if (viewPager.getAdapter() == null || currentPage == viewPager.getAdapter().getCount()) {
                        currentPage = 0;
                    }
                    // Example with three images: ticks show pages 0, 1 and 2. Then currentPage
                    // equals the count 3, is reset, and page 0 shows again. With no adapter, each
                    // tick resets to 0.
                    viewPager.setCurrentItem(currentPage++, true);
                }
            };
            // Timer runs its task on a background thread, so the task only posts Update to the
            // handler instead of touching the pager itself.
            timer = new Timer(); // This will create a new Thread
            timer.schedule(new TimerTask() { // task to be scheduled
                @Override
                public void run() {
                    handler.post(Update);
                }
            }, DELAY_MS, PERIOD_MS);

        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // timer is null when the fragment had no arguments, hence the check.
        if (timer != null) {
            timer.cancel();
        }
    }

    /*For initialise all widget*/
    private void initialise(View view) {
        txtHeading = (TextView) view.findViewById(R.id.txtHeading);
        date_new = (TextView) view.findViewById(R.id.date);
        description = (TextView) view.findViewById(R.id.description);
        rv_list = (RecyclerView) view.findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        ivphoto = (ImageView) view.findViewById(R.id.ivphoto);
        viewPager = (ViewPager) view.findViewById(R.id.vpbanner);
        playerView = (YouTubePlayerView) view.findViewById(R.id.youtube_player_view);
    }

    /**
     * Loads player images with Picasso. It passes the two int arguments to resize and center-crops
     * the result into the given view.
     */
    private ImageLoader imageLoader = new ImageLoader() {
        @Override
        public void loadImage(@NonNull ImageView imageView, @NonNull String url, int placeHolderRes, int errorImageRes) {
            Picasso.with(imageView.getContext()).load(url).resize(errorImageRes, placeHolderRes).centerCrop().into(imageView);
        }
    };
}
