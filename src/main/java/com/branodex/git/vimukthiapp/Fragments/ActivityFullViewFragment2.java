/*
 * Shows one trending club activity passed in under the key news. The heading, description and
 * reformatted date come straight from that argument, and the photo view is hidden. The video id is
 * cut from the URL after = or e/. Images are not read from the argument: its ID is sent to the
 * activity-detail endpoint, and a successful reply fills the image pager and starts the
 * auto-scroll Timer. A progress dialog covers the request, and onDestroyView cancels the timer if
 * one was started.
 */
package com.branodex.git.vimukthiapp.Fragments;

import android.app.ProgressDialog;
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
import com.branodex.git.vimukthiapp.Interface.RetrofitInterface;
import com.branodex.git.vimukthiapp.Pojo.Activity;
import com.branodex.git.vimukthiapp.Pojo.HomeTrending;
import com.branodex.git.vimukthiapp.R;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ActivityFullViewFragment2 extends Fragment {
    /**
     * The argument object; only its ID, heading, description, added-on date and video are read.
     */
    private HomeTrending news;

    private TextView txtHeading;
    private TextView date_new;
    private TextView description;
    private ImageView ivphoto;
    private ViewPager vpbanner;
    private RecyclerView rv_list;
    private ActivityImageAdapter newsimageadpter;
    private String url;
    private String vedioid;
    private YouTubePlayerView playerView;
    int currentPage = 0;
    Timer timer;
    final long DELAY_MS = 3000;     // delay in milliseconds before task is to be executed
    final long PERIOD_MS = 6000;     // time in milliseconds between successive task executions.
    private ProgressDialog pDialog;
    /**
     * Copied from news before getDetails runs, because the request reads it.
     */
    private String id;
    private TextView title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activity_full_view, container, false);
        initialise(view);
        ((MainActivity1) getActivity()).setTitle("Club Activity");
        if (getArguments() != null) {
            SimpleDateFormat dtf = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
            SimpleDateFormat etf = new SimpleDateFormat("MM dd,yyyy");
            news = (HomeTrending) getArguments().getSerializable("news");
            id = news.getID();
            // The request is only queued here. The heading, description, date and video below are
            // filled at once, while the images arrive later in the callback.
            getDetails();
            txtHeading.setText(news.getHeading());
            description.setText(" " + news.getDescription());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                description.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
            }
            String htmlString = news.getAddedon();
            String formattedDate = null;
            try {
                Date date = dtf.parse(htmlString);
                formattedDate = etf.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            date_new.setText(" " + formattedDate);
            // The single-photo view is hidden, so images appear only in the pager.
            ivphoto.setVisibility(View.GONE);
            url = news.getVideo();
            if (url != null) {
                // For a URL containing =, the id is the text after the first = up to any &, so
                // v=ID&t=5 gives ID. For a URL containing e/, embed/ID gives ID. Any other URL
                // leaves the player hidden.
                if (url.contains("=")) {
                    playerView.setVisibility(View.VISIBLE);
                    vedioid = url.split("=")[1].split("&")[0].trim();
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
        // timer stays null until a successful detail reply arrives, hence the check.
        if (timer != null) {
            timer.cancel();
        }
    }

    /*Get Activity detial*/
    private void getDetails() {
        // Shown before the call is queued; both callbacks dismiss it before doing anything else.
        showProgressDialog();
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.example/Api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();
        RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
        // The activity ID from the argument is the only request parameter.
        Call<Activity> call = retrofitInterface.getActivityDetail(id);
        call.enqueue(new Callback<Activity>() {
            @Override
            public void onResponse(Call<Activity> call, final Response<Activity> response) {
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    // The pager becomes visible on any successful response. An adapter is attached
                    // only when a first detail has at least one image.
                    vpbanner.setVisibility(View.VISIBLE);
                    if (getActivity() != null && !response.body().getDetails().isEmpty() && response.body().getDetails().get(0).getImages() != null && response.body().getDetails().get(0).getImages().size() > 0) {
                        vpbanner.setAdapter(new myPagerAdapter6(response.body().getDetails().get(0).getImages(), getActivity(), getFragmentManager()));
                    }
                    // Built inside the callback, which Retrofit runs on the main thread, so Update
                    // is posted back to that thread from the timer thread.
                    final android.os.Handler handler = new android.os.Handler();
                    final Runnable Update = new Runnable() {
                        public void run() {
                            // Pages cycle through the images and then wrap to 0.
                            if (vpbanner.getAdapter() == null || currentPage == vpbanner.getAdapter().getCount()) {
                                currentPage = 0;
                            }
                            vpbanner.setCurrentItem(currentPage++, true);

                        }
                    };
                    // Started only after a successful reply. Ticks begin after DELAY_MS (3 s) and
                    // repeat every PERIOD_MS (6 s) on a background thread that only posts Update.
                    timer = new Timer(); // This will create a new Thread
                    timer.schedule(new TimerTask() { // task to be scheduled
                        @Override
                        public void run() {
                            handler.post(Update);
                        }
                    }, DELAY_MS, PERIOD_MS);

                }
            }


            @Override
            public void onFailure(Call<Activity> call, Throwable t) {
                // On failure only the dialog closes; the pager is not made visible and no timer
                // starts.
                dismissProgressDialog();
            }
        });

    }

    /*initialization for all widget id*/
    private void initialise(View view) {
        txtHeading = (TextView) view.findViewById(R.id.txtHeading);
        date_new = (TextView) view.findViewById(R.id.date);
        description = (TextView) view.findViewById(R.id.description);
        rv_list = (RecyclerView) view.findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        vpbanner = (ViewPager) view.findViewById(R.id.vpbanner);
        ivphoto = (ImageView) view.findViewById(R.id.ivphoto);
        playerView = (YouTubePlayerView) view.findViewById(R.id.youtube_player_view);
    }

    /**
     * Loads player images with Picasso. It passes the two int arguments to resize and center-crops
     * the result into the view.
     */
    private ImageLoader imageLoader = new ImageLoader() {
        @Override
        public void loadImage(@NonNull ImageView imageView, @NonNull String url, int placeHolderRes, int errorImageRes) {
            Picasso.with(imageView.getContext()).load(url).resize(errorImageRes, placeHolderRes).centerCrop().into(imageView);
        }
    };


    /*Show progress dialog for indicate loading*/
    private void showProgressDialog() {
        // The dialog is built once and shown again on later calls. It is not cancelable, so it
        // stays up until a callback dismisses it.
        if (pDialog == null) {
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
        }
        pDialog.show();
    }

    /*for cancel progress dialog*/
    private void dismissProgressDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }
}
