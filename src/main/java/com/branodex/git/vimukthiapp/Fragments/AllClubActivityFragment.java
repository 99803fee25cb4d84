/*
 * Shows club activities from the service's dashboard call in a grid that loads further pages as
 * the user scrolls. getClubActivity resets currentPageNew to 0, fetches page "0" behind a progress
 * dialog, keeps the response in activites and builds a HomeClubActivityAdapter over its activities
 * list. The adapter's load-more callback appends a null placeholder, advances currentPageNew and
 * calls getMoreActivities. That method appends the fetched activities to the same list and
 * refreshes the adapter. A network failure on a later page moves currentPageNew back by one.
 */
package com.branodex.git.vimukthiapp.Fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branodex.git.vimukthiapp.Activity.MainActivity1;
import com.branodex.git.vimukthiapp.Adapter.HomeClubActivityAdapter;
import com.branodex.git.vimukthiapp.Interface.OnLoadMoreListener;
import com.branodex.git.vimukthiapp.Interface.RetrofitInterface;
import com.branodex.git.vimukthiapp.Pojo.HomeDashBoard;
import com.branodex.git.vimukthiapp.R;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AllClubActivityFragment extends Fragment {
    private RecyclerView rvactivities;
    private ProgressDialog pDialog;
    private HomeClubActivityAdapter homeClubActivityAdapter;
    /**
     * First dashboard response; its activities list backs the adapter and receives both the null
     * placeholder and every later page.
     */
    private HomeDashBoard activites;
    /**
     * Page index of the last request; 0 for the first load, then 1, 2 and so on as the user
     * scrolls.
     */
    private int currentPageNew;

    public AllClubActivityFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_club_activity, container, false);
        ((MainActivity1) getActivity()).setTitle("Club Activity");
        // Views are set up before the request so rvactivities already has its layout manager when
        // the adapter arrives.
        initialise_components(view);
        getClubActivity();
        return view;
    }

    private void getClubActivity() {
        // Each call to getClubActivity restarts paging from the first page.
        currentPageNew = 0;
        showProgressDialog();
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://clubs-api.example/Api/").addConverterFactory(GsonConverterFactory.create()).client(httpClient.build()).build();
        RetrofitInterface apiInterface = retrofit.create(RetrofitInterface.class);
        // The second argument is the page index; "0" fetches the first page.
        Call<HomeDashBoard> myConnection = apiInterface.getDashboard("10", "0");

        myConnection.enqueue(new Callback<HomeDashBoard>() {
            @Override
            public void onResponse(Call<HomeDashBoard> call, Response<HomeDashBoard> response) {
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    // Only a true status shows anything; otherwise the grid stays empty and no
                    // listener is set.
                    if (response.body().getStatus()) {
                        activites = response.body();
                        if (activites != null) {
                            // The adapter receives the same activities list that activites holds,
                            // so items appended later through activites reach it.
                            homeClubActivityAdapter = new HomeClubActivityAdapter(getActivity(), getFragmentManager(), response.body().getActivities(), rvactivities);
                            rvactivities.setAdapter(homeClubActivityAdapter);
                        }
                        homeClubActivityAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                // A placeholder is added only when none is present, so repeated
                                // onLoadMore calls leave just one null in the list.
                                if (!activites.getActivities().contains(null)) {
                                    activites.getActivities().add(null);
                                    // The refresh is posted to the main looper so it runs after
                                    // the adapter call that triggered onLoadMore returns.
                                    new Handler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            homeClubActivityAdapter.notifyDataSetChanged();
                                        }
                                    });
                                    // After the first load currentPageNew is 0, so the first
                                    // scroll to the end requests page "1".
                                    currentPageNew = currentPageNew + 1;
                                    getMoreActivities(currentPageNew);

                                } else {
                                    // A placeholder is already present, so only the page advances
                                    // and a new request is sent.
                                    currentPageNew = currentPageNew + 1;
                                    getMoreActivities(currentPageNew);

                                }

                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call<HomeDashBoard> call, Throwable t) {
                // A failed first load only closes the dialog; the grid stays empty with no
                // message.
                dismissProgressDialog();
            }
        });
    }

    private void getMoreActivities(int cpNew) {
        // The page index travels to the service as a decimal string, for example 3 becomes "3".
        String pageno = Integer.toString(cpNew);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // Each page builds its own OkHttp client and Retrofit instance with the Gson converter.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://clubs-api.example/Api/").addConverterFactory(GsonConverterFactory.create()).client(httpClient.build()).build();
        final RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
        Call<HomeDashBoard> myConnection = retrofitInterface.getDashboard("10", pageno);
        myConnection.enqueue(new Callback<HomeDashBoard>() {
            @Override
            public void onResponse(Call<HomeDashBoard> call, Response<HomeDashBoard> response) {
                // Placeholders are removed on any response, including an unsuccessful one, and on a
                // network failure. remove(Object) drops one null per call, hence the loop, with a
                // refresh after each removal.
                while (activites.getActivities().contains(null)) {
                    activites.getActivities().remove(null);
                    homeClubActivityAdapter.notifyDataSetChanged();
                }
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        // New items are added after those already shown, so one refresh displays
                        // them at the end of the grid.
                        activites.getActivities().addAll(response.body().getActivities());
                        homeClubActivityAdapter.notifyDataSetChanged();
                        // setLoaded is reached when the response succeeds and reports a true status,
                        // or on a network failure.
                        homeClubActivityAdapter.setLoaded();
                    }
                }
            }

            @Override
            public void onFailure(Call<HomeDashBoard> call, Throwable t) {
                while (activites.getActivities().contains(null)) {
                    activites.getActivities().remove(null);
                    homeClubActivityAdapter.notifyDataSetChanged();
                }
                // The next scroll asks for the same page again.
                currentPageNew = cpNew - 1;
                // Called after the placeholders are gone and the page index is rolled back.
                homeClubActivityAdapter.setLoaded();
            }
        });
    }

    private void initialise_components(View view) {
        // The layout must contain a RecyclerView with this id, or the calls below throw
        // NullPointerException.
        rvactivities = (RecyclerView) view.findViewById(R.id.rvactivities);
        rvactivities.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // This call replaces the horizontal LinearLayoutManager set just before, so items appear
        // in a vertical grid of two columns.
        rvactivities.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // setHasFixedSize tells RecyclerView that adapter changes do not alter its own size, so it
        // can skip re-measuring itself on each notify.
        rvactivities.setHasFixedSize(true);
        // Keeps up to 20 off-screen item views ready before they are handed to the recycled pool.
        rvactivities.setItemViewCacheSize(20);
        // Drawing cache at high quality is kept for the item views this RecyclerView draws.
        rvactivities.setDrawingCacheEnabled(true);
        rvactivities.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    }

    private void showProgressDialog() {
        // Built lazily on first use and reused afterwards.
        if (pDialog == null) {
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading. Please wait...");
            pDialog.setIndeterminate(false);
            // Not cancellable, so the user cannot dismiss it while the first page is loading.
            pDialog.setCancelable(false);
        }
        pDialog.show();
    }

    private void dismissProgressDialog() {
        // Dismissing only a visible dialog makes a second call, or a call before any show,
        // harmless.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

}
