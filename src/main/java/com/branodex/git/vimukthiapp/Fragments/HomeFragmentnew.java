/*
 * Builds the home screen: it inflates the layout, looks up its views, then fetches one dashboard
 * payload asynchronously and fills the news, trending, featured video and club activity lists from
 * it. Section headings are filled only after a successful response whose status flag is true, and
 * each "view all" link is made visible only when its list has items. The "view all" links swap the
 * matching full-list fragment into fl_container with a back stack entry, while the game image and
 * quiz row open external web pages through ACTION_VIEW intents. One progress dialog field is shown
 * before the request and dismissed in both callbacks.
 */
package com.branodex.git.vimukthiapp.Fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branodex.git.vimukthiapp.Activity.MainActivity1;
import com.branodex.git.vimukthiapp.Adapter.HomeClubActivityAdapter;
import com.branodex.git.vimukthiapp.Adapter.NewsAdapter;
import com.branodex.git.vimukthiapp.Adapter.HomeTrendingAdapter;
import com.branodex.git.vimukthiapp.Adapter.HomeVedioAdapter;
import com.branodex.git.vimukthiapp.Interface.RetrofitInterface;
import com.branodex.git.vimukthiapp.Pojo.HomeDashBoard;
import com.branodex.git.vimukthiapp.Pojo.News;
import com.branodex.git.vimukthiapp.R;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HomeFragmentnew extends Fragment {
    private TextView txtnews,txtfromvimukthi,txttrending,txtvedio,txtactivity,txtnewsviewall,txttrendingviewall,txtfeaturedviewall,txtactivityviewall;
    private ImageView ivGame;
    private RecyclerView rvnews,rvtrending,rvfeatured,rvactivities,rv_list;
    private GridView _gv_previoud_edition;
    private LinearLayout llQuiz;
    /**
     * Created lazily by showProgressDialog and reused on later loads; it is not cancelable, so it
     * stays up until a network callback dismisses it.
     */
    private ProgressDialog pDialog;
    private News news;
    private int currentPage,currentPageNew;
    /**
     * Holds the whole dashboard body from the last successful response, so the activity list
     * outlives the callback that delivered it.
     */
    private HomeDashBoard activites;
    private NewsAdapter newsAdapter;
    private HomeTrendingAdapter hometrendingAdapter;
    private HomeVedioAdapter homeVedioAdapter;
    private HomeClubActivityAdapter homeClubActivityAdapter;
    public HomeFragmentnew() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null root means the layout's root layout_* attributes are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.fragment_home_new, null);
        ((MainActivity1)getActivity()).setTitle("Home");
        // Views must be looked up before getHomeData runs, because its callback writes straight
        // into these fields.
        Initialize_Components(view);
        // getHomeData needs a live activity as the context for the progress dialog and the
        // adapters.
        if (getActivity()!= null){
           getHomeData();
        }
        // Hands the game page URL to whichever app handles ACTION_VIEW for web links;
        // startActivity throws ActivityNotFoundException if no such app exists.
        ivGame.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://northwind.example/"));
            startActivity(intent);
        });
        // Each view-all link replaces fl_container and adds to the back stack. Pressing Back
        // re-creates this fragment's view, which runs onCreateView and getHomeData again.
        txtnewsviewall.setOnClickListener(v ->{
            getFragmentManager().beginTransaction().replace(R.id.fl_container,new NewsFragment()).addToBackStack("").commit();
        });
        txttrendingviewall.setOnClickListener(v ->{
            getFragmentManager().beginTransaction().replace(R.id.fl_container,new TrendingFragment()).addToBackStack("").commit();
        });
        txtfeaturedviewall.setOnClickListener(v ->{
                getFragmentManager().beginTransaction().replace(R.id.fl_container,new GallaryFragmentNew()).addToBackStack("").commit();

        });
        txtactivityviewall.setOnClickListener(v ->{

            getFragmentManager().beginTransaction().replace(R.id.fl_container, new AllClubActivityFragment()).addToBackStack("").commit();

        });

        // The quiz row opens an external photo page the same way the game image does.
        llQuiz.setOnClickListener(v ->{
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://m.facebook.com/northwindpage/photos/"));
            startActivity(intent);
        });
        return view;
    }

    /**
     * Loads the first page of the dashboard. Retrofit's enqueue runs the request off the main
     * thread and delivers onResponse or onFailure on the main thread, where the views are updated.
     */
    private void getHomeData() {
        currentPageNew = 0;
        showProgressDialog();
        // A new OkHttp client and Retrofit instance are built on every call; the Gson converter
        // maps the JSON body onto HomeDashBoard.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.northwind.example/Api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build();

        RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
        // Both values are passed as strings; "0" is the start position, so this call fetches the
        // first page.
        Call<HomeDashBoard> call = retrofitInterface.getDashboard("20", "0");
        call.enqueue(new Callback<HomeDashBoard>() {
            @Override
            public void onResponse(Call<HomeDashBoard> call, Response<HomeDashBoard> response) {
                // The dialog is dismissed before any checks, so it closes even when the body turns
                // out unusable.
                dismissProgressDialog();
                // The && short-circuits on a non-2xx response, whose body() is null, before
                // getStatus() is read. A false status leaves the screen unchanged.
                if (response.isSuccessful() && response.body().getStatus()) {
                    // Headings are set only here, so after a failed load the sections keep
                    // whatever text the layout provides.
                    txtnews.setText("What's New");
                    txtfromvimukthi.setText("News From Northwind");
                    txttrending.setText("Trending");
                    txtvedio.setText("Featured Video");
                    txtactivity.setText("Club Activities");
                    // Each section checks for both null and empty. In either case no adapter is
                    // attached and the view-all link keeps its layout visibility.
                    if (response.body().getNewsDetails() != null && response.body().getNewsDetails().size() > 0) {
                        txtnewsviewall.setVisibility(View.VISIBLE);
                        newsAdapter = new NewsAdapter(getActivity(),getFragmentManager(),response.body().getNewsDetails(),rv_list);
                        rv_list.setAdapter(newsAdapter);
                    }

                    if (response.body().getTrendingActivities() != null && response.body().getTrendingActivities().size() > 0) {
                        txttrendingviewall.setVisibility(View.VISIBLE);
                        hometrendingAdapter = new HomeTrendingAdapter(getActivity(),getFragmentManager(),response.body().getTrendingActivities());
                        rvtrending.setAdapter(hometrendingAdapter);
                    }

                    if (response.body().getVideos() != null && response.body().getVideos().size() > 0) {
                        txtfeaturedviewall.setVisibility(View.VISIBLE);
                        // Besides the context and fragment manager, the video adapter receives
                        // this fragment itself.
                        homeVedioAdapter = new HomeVedioAdapter(getActivity(),getFragmentManager(),response.body().getVideos(),HomeFragmentnew.this);
                        rvfeatured.setAdapter(homeVedioAdapter);
                    }
                    // Stored in a field so the activity list stays reachable after this callback
                    // returns.
                    activites = response.body();
                    if (activites.getActivities() != null && response.body().getActivities().size() > 0) {
                        txtactivityviewall.setVisibility(View.VISIBLE);
                        homeClubActivityAdapter = new HomeClubActivityAdapter(getActivity(),getFragmentManager(),response.body().getActivities(),rvactivities);
                        rvactivities.setAdapter(homeClubActivityAdapter);
                    }
                }
            }

            @Override
            public void onFailure(Call<HomeDashBoard> call, Throwable t) {
                // The failure path makes no retry. The toast is guarded because the fragment may
                // already be detached when the failure arrives, and getActivity() is then null.
                dismissProgressDialog();
                if (getActivity() != null) Toast.makeText(getActivity(), "Server problem,Please try again later", Toast.LENGTH_SHORT).show();
            }
        });
    }
    private void getMoreActivities(int start) {
        String st = Integer.toString(start);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.northwind.example/Api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build();
        RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
        Call<HomeDashBoard> call = retrofitInterface.getDashboard("20",st);
        call.enqueue(new Callback<HomeDashBoard>() {
            @Override
            public void onResponse(Call<HomeDashBoard> call, Response<HomeDashBoard> response) {
                // Drop the null placeholder items (loading rows) before appending the next page
                while (activites.getActivities().contains(null)){
                    activites.getActivities().remove(null);
                    homeClubActivityAdapter.notifyDataSetChanged();
                }
                if (response.isSuccessful() && response.body().getStatus()) {
                    activites.getActivities().addAll(response.body().getActivities());
                    homeClubActivityAdapter.notifyDataSetChanged();
                    homeClubActivityAdapter.setLoaded();
                }
            }
            @Override
            public void onFailure(Call<HomeDashBoard> call, Throwable t) {

            }
        });
    }
    /**
     * Looks up every view by id and gives each list a layout manager; a RecyclerView without one
     * shows no items. News, trending and featured scroll horizontally.
     */
    private void Initialize_Components(View view) {
        ivGame = (ImageView)view.findViewById(R.id.ivGame);
        rv_list = (RecyclerView)view.findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
        rvtrending = (RecyclerView)view.findViewById(R.id.rvtrending);
        rvfeatured = (RecyclerView)view.findViewById(R.id.rvfeatured);
        rvactivities = (RecyclerView)view.findViewById(R.id.rvactivities);
        _gv_previoud_edition = (GridView) view.findViewById(R.id.gv_previoud_edition);
        llQuiz=(LinearLayout)view.findViewById(R.id.llQuiz);
        rvtrending.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
        rvfeatured.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
        rvactivities.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
        rvactivities.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Declares that adapter changes do not change the RecyclerView's own size, so it skips
        // re-measuring itself on updates.
        rvactivities.setHasFixedSize(true);
        // Keeps up to 20 off-screen item views bound, so scrolling back to them does not rebind.
        rvactivities.setItemViewCacheSize(20);
        rvactivities.setDrawingCacheEnabled(true);
        rvactivities.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        txtnews = (TextView)view.findViewById(R.id.txtnews);
        txtfromvimukthi = (TextView)view.findViewById(R.id.txtfromvimukthi);
        txttrending = (TextView)view.findViewById(R.id.txttrending);
        txtvedio = (TextView)view.findViewById(R.id.txtvedio);
        txtactivity = (TextView)view.findViewById(R.id.txtactivity);
        txtnewsviewall = (TextView)view.findViewById(R.id.txtnewsviewall);
        txttrendingviewall = (TextView)view.findViewById(R.id.txttrendingviewall);
        txtfeaturedviewall = (TextView)view.findViewById(R.id.txtfeaturedviewall);
        txtactivityviewall = (TextView)view.findViewById(R.id.txtactivityviewall);
    }

    /**
     * The dialog is built once with its message and non-cancelable flag, and every later call only
     * shows it again.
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
     * Does nothing when no dialog has been created yet or it is not showing, so either callback
     * can call it unconditionally.
     */
    private void dismissProgressDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }
}
