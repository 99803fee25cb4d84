/*
 * Shows a paged list of trending activities in a RecyclerView. onCreateView calls getTrending,
 * which shows a blocking progress dialog and requests the first page of 10 rows. When that page
 * comes back with a true status, getTrending keeps the response in trending, builds the adapter
 * and registers a load-more listener. Each load-more adds a null loading row, raises currentPage
 * and calls getMoreTrending, which removes the null rows and appends the next page. currentPage,
 * trending and trendingAdapter are the state these callbacks share.
 */
package com.branodex.git.vimukthiapp.Fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.branodex.git.vimukthiapp.Activity.MainActivity1;
import com.branodex.git.vimukthiapp.Adapter.TrendingActivityAdapter;
import com.branodex.git.vimukthiapp.Interface.OnLoadMoreListener;
import com.branodex.git.vimukthiapp.Interface.RetrofitInterface;
import com.branodex.git.vimukthiapp.Pojo.Trending;
import com.branodex.git.vimukthiapp.R;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TrendingFragment extends Fragment {
    private ProgressDialog pDialog;
    private RecyclerView rvlist;
    private Trending trending;
    private TrendingActivityAdapter trendingAdapter;
    /**
     * Index of the last page requested. The first page is 0, and each load-more raises it by one
     * before its request is sent.
     */
    private int currentPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trending, container, false);
        ((MainActivity1) getActivity()).setTitle("Trending");

        rvlist = (RecyclerView) view.findViewById(R.id.rvList);
        rvlist.setLayoutManager(new LinearLayoutManager(getActivity()));

        getTrending();

        return view;
    }

    private void getTrending() {
        // Starts again at page 0 each time the view is created, so a recreated view reloads from
        // the first page.
        currentPage = 0;
        showProgressDialog();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api-host.example/Api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build();

        RetrofitInterface apiService = retrofit.create(RetrofitInterface.class);
        // Size 10 and index 0 fetch the first page. Later pages keep the same size and send
        // currentPage as the index.
        Call<Trending> call = apiService.getTrending("10", "0");
        call.enqueue(new Callback<Trending>() {
            @Override
            public void onResponse(Call<Trending> call, Response<Trending> response) {

                // The dialog is dismissed in every outcome: here on success, below on an HTTP
                // error, and in onFailure on a transport failure.
                if (response.isSuccessful()) {
                    dismissProgressDialog();
                    // The body's own status flag decides whether rows are shown. An HTTP success
                    // with a false status only shows a toast.
                    if (response.body().getStatus()){
                        System.out.println("working..............pp");
                        trending =response.body();
                        trendingAdapter = new TrendingActivityAdapter(getActivity(),getFragmentManager(),rvlist,response.body().getDetails());
                        rvlist.setAdapter(trendingAdapter);
                        // The listener is attached only after a successful first page, so
                        // getMoreTrending always finds trending and trendingAdapter already set.
                        trendingAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                // a null entry marks the loading row at the end of the list
                                if (!trending.getDetails().contains(null)) {
                                    // A second sentinel is not added if one is already present.
                                    // Either way, the next page is requested.
                                    trending.getDetails().add(null);
                                    // Posting defers the redraw to a later pass of the thread's
                                    // message queue instead of running it inside the listener
                                    // call.
                                    new Handler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            trendingAdapter.notifyDataSetChanged();

                                        }
                                    });

                                    // Example: after the first page currentPage is 0, so the first
                                    // load-more requests index 1 and the next requests index 2.
                                    currentPage = currentPage + 1;
                                    getMoreTrending(currentPage);
                                } else {
                                    currentPage = currentPage + 1;
                                    getMoreTrending(currentPage);
                                }
                            }
                        });
                    }else {
                        Toast.makeText(getActivity(), "Please try again later", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dismissProgressDialog();
                    Toast.makeText(getActivity(), " try again later", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Trending> call, Throwable t) {
                dismissProgressDialog();
                Toast.makeText(getActivity(), "Server problem,Please try again later", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches page pagecount and appends it to trending's list. Both callbacks first remove every
     * null loading row. setLoaded is called on the adapter after a page is appended or after a
     * failure.
     */
    private void getMoreTrending(int pagecount) {

        String page = Integer.toString(pagecount);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api-host.example/Api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build();

        RetrofitInterface apiService = retrofit.create(RetrofitInterface.class);
        Call<Trending> call = apiService.getTrending("10",page);
        call.enqueue(new Callback<Trending>() {
            @Override
            public void onResponse(Call<Trending> call, Response<Trending> response) {

                // remove the loading row before appending the next page
                while (trending.getDetails().contains(null)) {
                    // remove(null) drops one null per pass, so the loop repeats until none remain
                    // and notifies after each removal.
                    trending.getDetails().remove(null);
                    trendingAdapter.notifyDataSetChanged();
                }
                if (response.isSuccessful()) {
                    if (response.body().getStatus()){
                        // New rows are added after the existing ones, keeping pages in request
                        // order.
                        trending.getDetails().addAll(response.body().getDetails());
                        trendingAdapter.notifyDataSetChanged();
                        trendingAdapter.setLoaded();

                    }
                }

            }

            @Override
            public void onFailure(Call<Trending> call, Throwable t) {
                while (trending.getDetails().contains(null)) {
                    trending.getDetails().remove(null);
                    trendingAdapter.notifyDataSetChanged();
                }
                // Rolls the counter back so the next load-more asks for the same page again.
                // Example: a failed request for page 3 sets currentPage to 2, and the next
                // load-more requests 3 again.
                currentPage = pagecount - 1;
                trendingAdapter.setLoaded();
            }
        });
    }

    /**
     * Creates the dialog once and reuses it afterwards. The user cannot cancel it, so only
     * dismissProgressDialog hides it.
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
     * Does nothing when the dialog was never created or is already hidden.
     */
    private void dismissProgressDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }
}
