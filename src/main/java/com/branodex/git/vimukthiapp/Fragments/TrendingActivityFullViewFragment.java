/*
 * Shows one club activity passed under the "news" argument. Heading, reformatted date and
 * description are filled at once from that object, while its ID is sent to the activity-detail
 * endpoint to fetch images for a banner pager. A video link containing "=" or "e/" is cut down to
 * an id and given to the inline YouTube player, which loads thumbnails through imageLoader. The
 * banner Timer starts only after a successful detail reply. It shares currentPage with its
 * Runnable and is cancelled in onDestroyView.
 */
package com.branodex.git.vimukthiapp.Fragments;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import com.branodex.git.vimukthiapp.Pojo.TrendingDetail;
import com.branodex.git.vimukthiapp.R;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TrendingActivityFullViewFragment extends Fragment {

    private TextView txtHeading;
    private TextView title;
    private TextView date_new;
    private TextView description;
    private YouTubePlayerView playerView;
    private ActivityImageAdapter newsimageadpter;
    private RecyclerView rv_list;
    private String url;
    private ProgressDialog pDialog;
    private TrendingDetail news;
    private String id;
    private String vedioid;
    private ViewPager vpbanner;
    private ImageView ivphoto;

    public TrendingActivityFullViewFragment() {
        // Required empty public constructor
    }


     @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_activity_full_view, container, false);

        initialise(view);

        ((MainActivity1) getActivity()).setTitle("Club Activity");

        if (getArguments() != null) {

             // sdf parses a stored date such as "05/Mar/2019" and sdf1 renders it as "03 05,2019";
             // both use the device's default locale for month names.
             SimpleDateFormat sdf = new SimpleDateFormat("dd/MMM/yyyy");
             SimpleDateFormat sdf1 = new SimpleDateFormat("MM dd,yyyy");
             String Date = null;

            // The caller must store a TrendingDetail under "news"; without arguments only the
            // empty layout and title are shown.
            news = (TrendingDetail) getArguments().getSerializable("news");

            // id must be set before getDetails(), which reads it to build the request.
            id = news.getID();
            // The request starts before the text is filled, but its callback is queued on the main
            // thread and so runs after onCreateView returns.
            getDetails();

            txtHeading.setText(news.getHeading());
            description.setText(" " + news.getDescription());
             // Inter-word justification exists only from API 26; older devices keep the default
             // alignment.
             if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                 description.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
             }

             // When parsing fails, the raw stored string is shown unchanged.
             try {
                 Date = sdf1.format(sdf.parse(news.getAddedon()));
             } catch (ParseException e) {
                 e.printStackTrace();
                 Date = news.getAddedon();
             }
             date_new.setText(" " + Date);

            // The single-photo view is hidden; images go to the banner pager instead.
            ivphoto.setVisibility(View.GONE);

            url=news.getVideo();
            if (url!=null) {
                // The id is the second piece after splitting on "="; for example, a link ending in
                // v=abc123 yields "abc123".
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

    /**
     * Shows the dialog, requests details for id and, on an HTTP success, makes the pager visible.
     * It sets myPagerAdapter6 only when the first detail entry has a non-empty image list, then
     * starts the auto-advance timer whether or not an adapter was set. A failure only closes the
     * dialog.
     */
    private void getDetails() {


        showProgressDialog();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://api.example/Api/").addConverterFactory(GsonConverterFactory.create()).client(builder.build()).build();

        RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
        Call<Activity> call = retrofitInterface.getActivityDetail(id);

        call.enqueue(new Callback<Activity>() {
            @Override
            public void onResponse(Call<Activity> call, Response<Activity> response) {
                dismissProgressDialog();
                if (response.isSuccessful()) {

                    vpbanner.setVisibility(View.VISIBLE);
                    // Skips building the adapter if the fragment has been detached while the
                    // request was running.
                    if (getActivity() != null) {
                        // The checks run left to right, so get(0) is reached only after the list
                        // is known to be non-empty.
                        if (!response.body().getDetails().isEmpty() && response.body().getDetails().get(0).getImages() != null && response.body().getDetails().get(0).getImages().size() > 0) {
                            vpbanner.setAdapter(new myPagerAdapter6(response.body().getDetails().get(0).getImages(), getActivity(), getFragmentManager()));
                        }
                    }


                    // The Handler is bound to the main thread, while the Timer ticks on its own
                    // thread; each tick posts Update back so the pager is changed on the main
                    // thread.
                    final Handler handler = new Handler();
                    final Runnable Update = new Runnable() {
                        public void run() {
                            // Wraps once past the last page and stays at 0 when no adapter is set;
                            // with 3 images the pages go 0, 1, 2, 0, and so on.
                            if (vpbanner.getAdapter() == null || currentPage >= vpbanner.getAdapter().getCount()) {
                                currentPage = 0;
                            }
                            // Post-increment shows the current index and leaves the next one ready
                            // for the following tick.
                            vpbanner.setCurrentItem(currentPage++, true);
                        }
                    };

                    // The first tick comes after DELAY_MS (3 s), then every PERIOD_MS (6 s).
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            handler.post(Update);
                        }
                    }, DELAY_MS, PERIOD_MS);
                }
            }

            @Override
            public void onFailure(Call<Activity> call, Throwable t) {

                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops further ticks once the view is gone; timer is still null if the detail request
        // never succeeded.
        if (timer != null) timer.cancel();
    }

    Timer timer;
    /**
     * Index of the next banner page, carried across ticks by the Runnable.
     */
    int currentPage = 0;
    final long DELAY_MS = 3000;//delay in milliseconds before task is to be executed
    final long PERIOD_MS = 6000; // time in milliseconds between successive task executions.


    private void initialise(View view) {
        txtHeading = (TextView) view.findViewById(R.id.txtHeading);
        date_new = (TextView) view.findViewById(R.id.date);
        description = (TextView) view.findViewById(R.id.description);
        rv_list = (RecyclerView) view.findViewById(R.id.rv_list);

        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));


        vpbanner=(ViewPager)view.findViewById(R.id.vpbanner);

        ivphoto=(ImageView)view.findViewById(R.id.ivphoto);
        playerView=(YouTubePlayerView)view.findViewById(R.id.youtube_player_view);
    }


    /**
     * Given to initPlayer for the video thumbnail; Picasso resizes to the requested width and
     * height and center-crops so the image fills the view without stretching.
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

    /**
     * One dialog per fragment, reused across calls and not closable by Back.
     */
    private void showProgressDialog() {
        if (pDialog == null) {
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
        }

        pDialog.show();
    }

    private void dismissProgressDialog() {
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }
}
