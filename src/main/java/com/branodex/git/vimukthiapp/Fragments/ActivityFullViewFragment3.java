/*
 * Shows the full detail of one club activity passed in as the "news" argument: its heading,
 * description, a reformatted date, an inline YouTube player when the video link holds an id, and
 * an image pager filled by a detail request. onCreateView binds the views, stores the activity's
 * ID and starts getDetails, which runs asynchronously while the text fields are filled straight
 * from the argument. On a successful response the pager gets its adapter, and a Timer starts that
 * posts a page-advance step to a main-thread Handler. The timer field is shared with
 * onDestroyView, which cancels it. A progress dialog stays up from the request until either
 * callback runs.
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
import com.branodex.git.vimukthiapp.Adapter.myPagerAdapter4;
import com.branodex.git.vimukthiapp.Constants;
import com.branodex.git.vimukthiapp.Interface.RetrofitInterface;
import com.branodex.git.vimukthiapp.Pojo.Activity;
import com.branodex.git.vimukthiapp.Pojo.HomeActivity;
import com.branodex.git.vimukthiapp.R;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ActivityFullViewFragment3 extends Fragment {

    private TextView txtHeading,date_new,description;
    private ProgressDialog pDialog;
    private YouTubePlayerView playerView;
    private RecyclerView rv_list;
    private String url;
    private ActivityImageAdapter newsimageadpter;
    private HomeActivity news;
    private ViewPager vpbanner;
    /**
     * Set only on a successful detail response; onDestroyView cancels it so no further ticks post
     * page changes to the pager.
     */
    Timer timer;
    /**
     * Index of the page the next auto-scroll tick moves to; it is post-incremented on each tick
     * and reset to 0 when it reaches the adapter count.
     */
    int currentPage = 0;
    private String vedioid;
    private ImageView ivphoto;
    /**
     * The first tick fires 3000 ms after scheduling, then one every 6000 ms.
     */
    final long DELAY_MS = 3000;
    final long PERIOD_MS = 6 * 1000;
    private String id;

    /**
     * Thumbnail loader handed to the player: Picasso resizes to the requested width and height and
     * then center-crops, so the image fills that box without stretching.
     */
    private ImageLoader imageLoader = new ImageLoader() {
        @Override
        public void loadImage(@NonNull ImageView imageView, @NonNull String url, int height, int width) {
            Picasso.with(imageView.getContext())
                    .load(url)
                    .resize(width, height)
                    .centerCrop()
                    .into(imageView);
        }
    };

    public ActivityFullViewFragment3() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_activity_full_view, container, false);
        initialise(view);
        ((MainActivity1) getActivity()).setTitle("Club Activity");
        if (getArguments() != null) {
            // Parsing uses English month abbreviations, e.g. "05/Mar/2020" parses and the output
            // pattern turns it into "03 05,2020"; the output formatter uses the device's default
            // locale.
            SimpleDateFormat inut = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
            SimpleDateFormat outut = new SimpleDateFormat("MM dd,yyyy");
            String output = null;
            // The argument must be a serialized HomeActivity, and its ID is copied before
            // getDetails because the request reads the id field.
            news = (HomeActivity) getArguments().getSerializable("news");
            id=news.getID();
            getDetails();
            txtHeading.setText(news.getHeading());
            // The photo view is hidden, yet Picasso still loads into it; a click opens
            // ImageFullViewFragment with the image URL in place of fl_container, on the back stack
            // so Back returns here.
            ivphoto.setVisibility(View.GONE);
            Picasso.with(getActivity()).load(news.getImage()).into(ivphoto);
            ivphoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle=new Bundle();
                    ImageFullViewFragment imageFullViewFragment=new ImageFullViewFragment();
                    bundle.putString("image",news.getImage());
                    imageFullViewFragment.setArguments(bundle);
                    getFragmentManager().beginTransaction().replace(R.id.fl_container, imageFullViewFragment).addToBackStack("").commit();
                }
            });
            description.setText(" "+news.getDescription());
            // setJustificationMode exists only from API 26.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                description.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
            }

            try {
                // If the date does not match the input pattern, the stack trace is printed and
                // output stays null, so the date text becomes " null".
                output = outut.format(inut.parse(news.getAddedon()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            date_new.setText(" "+output);
            url = news.getVideo();
            // Video id is the text after the first "=" up to any "&" ("watch?v=abc123&t=5" gives
            // "abc123") or after "e/" ("youtu.be/abc123" gives "abc123"). With neither marker the
            // player is never made visible here.
            if (url != null) {
                if (url.contains("=")) {
                    playerView.setVisibility(View.VISIBLE);
                    String[] arr = url.split("=");
                    vedioid = arr[1].split("&")[0].trim();

                    // Both branches make the same player call with the API key from Constants, the
                    // extracted id, the player page, this fragment and the Picasso image loader.
                    playerView.initPlayer(Constants.API_KEY, vedioid, "https://cdn.rawgit.com/flipkart-incubator" +
                            "/inline-youtube-view/60bae1a1/youtube-android/youtube_iframe_player.html", 3, null, this, imageLoader);
                }
                else if (url.contains("e/")) {
                    playerView.setVisibility(View.VISIBLE);
                    String[] arr = url.split("e/");
                    vedioid = arr[1].trim();
                    playerView.initPlayer(Constants.API_KEY, vedioid, "https://cdn.rawgit.com/flipkart-incubator" +
                            "/inline-youtube-view/60bae1a1/youtube-android/youtube_iframe_player.html", 3, null, this, imageLoader);
                }
            }
        }
        return view;
    }

    /**
     * Cancelling the timer here stops ticks that would otherwise keep posting Update against a
     * pager whose view has been destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Must run before anything touches the views; the list gets a vertical LinearLayoutManager.
     */
    private void initialise(View view) {
        txtHeading = (TextView) view.findViewById(R.id.txtHeading);
        date_new=(TextView)view.findViewById(R.id.date);
        description=(TextView)view.findViewById(R.id.description);
        rv_list = (RecyclerView) view.findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        ivphoto = (ImageView) view.findViewById(R.id.ivphoto);
        vpbanner = (ViewPager) view.findViewById(R.id.vpbanner);
        playerView = (YouTubePlayerView) view.findViewById(R.id.youtube_player_view);
    }

    /**
     * Builds a new Retrofit client for each call, using Gson to convert the body, and requests the
     * detail for the stored id; the dialog is dismissed in both callbacks.
     */
    private void getDetails() {
        showProgressDialog();
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        Retrofit.Builder builder =
                new Retrofit.Builder()
                        .baseUrl("http://clubs-api.example/Api/")
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(httpClient.build());
        Retrofit retrofit = builder.build();
        RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
        Call<Activity> call = retrofitInterface.getActivityDetail(id);
        call.enqueue(new Callback<Activity>() {
            @Override
            public void onResponse(Call<Activity> call, Response<Activity> response) {
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    vpbanner.setVisibility(View.VISIBLE);
                    // The pager gets an adapter only while the fragment is attached and a first
                    // detail has at least one image, but it is made visible on any successful
                    // response.
                    if (getActivity() != null && !response.body().getDetails().isEmpty() && response.body().getDetails().get(0).getImages() != null && response.body().getDetails().get(0).getImages().size() > 0) {
                        vpbanner.setAdapter(new myPagerAdapter4(response.body().getDetails().get(0).getImages(), getActivity(), getFragmentManager(), response.body().getDetails().get(0)));

                    }
                    // Retrofit delivers this callback on the main thread, so the Handler belongs
                    // to that thread and Update runs there, while the Timer ticks on its own
                    // background thread.
                    final Handler handler = new Handler();
                    final Runnable Update = new Runnable() {
                        public void run() {
                            // Pages cycle through the images and wrap to 0.
                            if (vpbanner.getAdapter() == null || currentPage == vpbanner.getAdapter().getCount()) {
                                currentPage = 0;
                            }
                            // With 3 images, successive ticks show pages 0, 1, 2, then currentPage
                            // equals 3 and wraps, giving 0 again.
                            vpbanner.setCurrentItem(currentPage++, true);
                        }
                    };
                    // Each successful response creates a new Timer; the field keeps only the
                    // latest one.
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

    /**
     * The dialog is built once and then reused; it cannot be cancelled, so Back does not close it
     * while a request runs.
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

    /**
     * Dismisses only when the dialog exists and is showing, so a second call does nothing.
     */
    private void dismissProgressDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

}
