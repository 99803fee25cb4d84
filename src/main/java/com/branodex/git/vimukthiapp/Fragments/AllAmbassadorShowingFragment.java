/*
 * Loads ambassadors from the clubs web service through Retrofit and shows them in a RecyclerView
 * that grows page by page as the user scrolls. onCreateView builds the view and calls getClub,
 * which fetches page "0" behind a blocking progress dialog, keeps the response in ambassadorvalues
 * and hands its details list to an AmbassadorAdapter. The adapter's load-more callback adds a null
 * placeholder to that list, advances currentPage and calls getMoreAmbassadors. Its callbacks strip
 * the placeholders, append the new items and call setLoaded. A failed page request moves
 * currentPage back, so the next scroll asks for that page again.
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
import com.branodex.git.vimukthiapp.Adapter.AmbassadorAdapter;
import com.branodex.git.vimukthiapp.Interface.OnLoadMoreListener;
import com.branodex.git.vimukthiapp.Interface.RetrofitInterface;
import com.branodex.git.vimukthiapp.Pojo.AmbassadorPojo;
import com.branodex.git.vimukthiapp.R;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AllAmbassadorShowingFragment extends Fragment {
    private RecyclerView rvList;
    private ProgressDialog pDialog;
    private AmbassadorAdapter ambassadorAdapter;
    /**
     * Response of the first load; placeholders and later pages are added through its getDetails
     * list, which was handed to the adapter.
     */
    private AmbassadorPojo ambassadorvalues;
    /**
     * Index of the last page requested: 0 after the first load, raised by one before each further
     * request, and lowered again when that request fails or returns an HTTP error.
     */
    private int currentPage;
    private clubdialog country;
    public static AllAmbassadorShowingFragment newInstance() {
        return new AllAmbassadorShowingFragment();
    }
    public void setinfo(clubdialog country){
        this.country=country;
    }

    public interface clubdialog {
        void dialog(String name,String id);
    }
     @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_club_showing, container, false);
        ((MainActivity1) getActivity()).setTitle("Select Ambassador");
        // initialise must run before getClub so rvList exists and has a layout manager before the
        // response sets its adapter.
        initialise(view);
        getClub();
        return view;
    }

    private void getClub() {
        // The dialog cannot be cancelled, so the screen is blocked until onResponse or onFailure
        // dismisses it.
        showProgressDialog();
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // A fresh OkHttp client and Retrofit instance are built on each call; the Gson converter
        // turns the JSON body into AmbassadorPojo.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://clubs-api.example/Api/").addConverterFactory(GsonConverterFactory.create()).client(httpClient.build()).build();
        final RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
        // The second argument is the page index as a string; this first load always asks for page
        // "0".
        Call<AmbassadorPojo> myConnection = retrofitInterface.getAmbassador("10","0","","");
        // enqueue returns at once, and Retrofit on Android delivers the callbacks on the main
        // thread, so they may touch views directly.
        myConnection.enqueue(new Callback<AmbassadorPojo>() {
            @Override
            public void onResponse(Call<AmbassadorPojo> call, Response<AmbassadorPojo> response) {
                dismissProgressDialog();
                if(response.isSuccessful()) {
                    // Only a true status builds the list; a false status or an HTTP error leaves
                    // the RecyclerView without an adapter.
                    if (response.body().getStatus()) {
                        ambassadorvalues = response.body();
                        ambassadorAdapter=new AmbassadorAdapter(ambassadorvalues.getDetails(),rvList,getActivity(),getFragmentManager());
                        rvList.setAdapter(ambassadorAdapter);
                        ambassadorAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                // The contains check keeps a single placeholder when onLoadMore
                                // fires again before the previous page has answered.
                                if(!ambassadorvalues.getDetails().contains(null)){
                                    ambassadorvalues.getDetails().add(null);
                                    // Posting the refresh defers it to a later pass of the main
                                    // looper, outside the adapter call that invoked onLoadMore.
                                    new Handler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ambassadorAdapter.notifyDataSetChanged();
                                        }
                                    });
                                    // With currentPage at 0 after the first load, the first scroll
                                    // to the end requests page 1, the next page 2, and so on.
                                    currentPage=currentPage+1;
                                    getMoreAmbassadors(currentPage);


                                }else{
                                    // A placeholder is already there, so only the page number
                                    // advances and another request is sent.
                                    currentPage=currentPage+1;
                                    getMoreAmbassadors(currentPage);

                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call<AmbassadorPojo> call, Throwable t) {
                dismissProgressDialog();
                // isAdded guards the toast, because getActivity can be null once the fragment is
                // detached before the answer arrives.
                if (isAdded()) Toast.makeText(getActivity(), "server failure", Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void initialise(View view) {
        rvList=(RecyclerView) view.findViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void showProgressDialog() {
        // The dialog is created once and reused for every later show.
        if (pDialog == null) {
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
        }
        pDialog.show();
    }

    private void dismissProgressDialog() {
        // The isShowing check turns a dismiss without a visible dialog into a no-op.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }


    private void getMoreAmbassadors(int cp) {
        String pageno=Integer.toString(cp);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://clubs-api.example/Api/").addConverterFactory(GsonConverterFactory.create()).client(httpClient.build()).build();
        final RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
        Call<AmbassadorPojo> myConnection = retrofitInterface.getAmbassador("10",pageno,"","");
        myConnection.enqueue(new Callback<AmbassadorPojo>() {
            @Override
            public void onResponse(Call<AmbassadorPojo> call, Response<AmbassadorPojo> response) {
                // List.remove(Object) drops only the first match, so the loop is needed to clear
                // every null before the new page is appended.
                while (ambassadorvalues.getDetails().contains(null)){
                    ambassadorvalues.getDetails().remove(null);
                }
                // Refreshing here takes the placeholder row off screen even when the response
                // brings no new items.
                ambassadorAdapter.notifyDataSetChanged();
                if(response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        // Items are appended to ambassadorvalues' list, the one passed to the
                        // adapter on the first load.
                        ambassadorvalues.getDetails().addAll(response.body().getDetails());
                        ambassadorAdapter.notifyDataSetChanged();
                        // Called only after the new items are in the list and the adapter has been
                        // refreshed.
                        ambassadorAdapter.setLoaded();

                    }
                } else {
                    // An HTTP error rolls the page back: if page 2 fails, currentPage becomes 1
                    // and the next onLoadMore asks for page 2 again.
                    currentPage=cp-1;
                    ambassadorAdapter.setLoaded();
                }
            }

            @Override
            public void onFailure(Call<AmbassadorPojo> call, Throwable t) {
                while (ambassadorvalues.getDetails().contains(null)){
                    ambassadorvalues.getDetails().remove(null);
                }
                ambassadorAdapter.notifyDataSetChanged();
                // Same rollback as for an HTTP error, so a network failure on page 3 leaves
                // currentPage at 2.
                currentPage=cp-1;
                ambassadorAdapter.setLoaded();
            }
        });
    }
}
