/*
 * Shows a paged list of clubs in a RecyclerView. The first page is fetched when the view is
 * created, and each load-more signal from the adapter fetches the next page and appends it to the
 * same list the adapter holds. A null entry in that list marks the loading row: it is added before
 * a page request, and every null is stripped when the request finishes. currentPage counts the
 * pages already requested and is stepped back when a request fails, so the next scroll asks for
 * the same page again.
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
import com.branodex.git.vimukthiapp.Adapter.ClubsAdapter;
import com.branodex.git.vimukthiapp.Interface.OnLoadMoreListener;
import com.branodex.git.vimukthiapp.Interface.RetrofitInterface;
import com.branodex.git.vimukthiapp.Pojo.ViewClubs;
import com.branodex.git.vimukthiapp.R;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AllClubShowingFragment extends Fragment {

    /**
     * Built only after the first page arrives, so it is null until then; the load-more listener
     * that calls getMoreClubs is attached to it, so that method cannot run earlier.
     */
    private ClubsAdapter clubsAdapter;
    /**
     * Response for the first page. Its details list is the list the adapter shows, so later pages
     * are added into it in place.
     */
    private ViewClubs clubvalues;
    private ProgressDialog pDialog;
    private RecyclerView rvList;
    /**
     * Last page number requested. It starts at 0, the page getClub asks for.
     */
    private int currentPage;
    /**
     * Callback supplied through setinfo; it stays null unless setinfo is called.
     */
    private clubdialog clubDialog;
    public AllClubShowingFragment() {
        // Required empty public constructor
    }

    public static AllClubShowingFragment newInstance() {
        return new AllClubShowingFragment();
    }
    public void setinfo(clubdialog clubdialog) {
        this.clubDialog=clubdialog;
    }

    /**
     * Callback that receives a club id and name, for whoever registers it through setinfo.
     */
    public interface clubdialog
    {
        public void dialog(String id,String name);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_all_club_showing, container, false);
        ((MainActivity1) getActivity()).setTitle("Select Club");
        // initialise must run first, because the response callback in getClub sets the adapter on
        // rvList.
        initialise(view);
        getClub();
        return view;
    }

    private void getClub() {
        showProgressDialog();
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://backend.example/Api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();
        RetrofitInterface apiService = retrofit.create(RetrofitInterface.class);
        // The second argument is the page number, since getMoreClubs passes its page here; the
        // first request asks for "0", matching currentPage's starting value.
        Call<ViewClubs> call = apiService.getClubs("10","0","","");
        call.enqueue(new Callback<ViewClubs>() {

            @Override
            public void onResponse(Call<ViewClubs> call, Response<ViewClubs> response) {
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    // On an unsuccessful response or a false status, nothing is shown beyond
                    // closing the dialog, and no adapter is set.
                    if (response.body().getStatus()) {
                        clubvalues=response.body();

                        clubsAdapter = new ClubsAdapter(clubvalues.getDetails(),rvList,getActivity(),getFragmentManager());
                        rvList.setAdapter(clubsAdapter);
                        clubsAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                // A null already in the list means a loading row is present, so no
                                // second one is added; the page still advances and is requested.
                                if (clubvalues.getDetails().contains(null)) {
                                    currentPage=currentPage+1;
                                    getMoreClubs(currentPage);
                                } else {
                                    // null entry shows the loading row in the adapter
                                    clubvalues.getDetails().add(null);
                                    // The notify is posted to the current thread's message queue
                                    // rather than called at once, so it runs after the adapter's
                                    // current callback returns instead of during it.
                                    new Handler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            clubsAdapter.notifyDataSetChanged();
                                        }
                                    });
                                    // Example: with currentPage at 0, the first load-more requests
                                    // page "1".
                                    currentPage = currentPage+1;
                                    getMoreClubs(currentPage);
                                }
                            }
                        });



                    }

                }

            }

            @Override
            public void onFailure(Call<ViewClubs> call, Throwable t) {
                dismissProgressDialog();
                // isAdded checks that the fragment is still attached when the call fails, before
                // getActivity is used as the Toast context.
                if (isAdded()) Toast.makeText(getActivity(), "server failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initialise(View view) {
        rvList = view.findViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
    }
    private void showProgressDialog() {
        // The dialog is built once and reused by later calls. It cannot be cancelled by the user,
        // so only dismissProgressDialog closes it.
        if (pDialog == null) {
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
        }
        pDialog.show();
    }

    private void dismissProgressDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }
    private void getMoreClubs(int page) {
        String pageno= Integer.toString(page);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://backend.example/Api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();
        RetrofitInterface apiService = retrofit.create(RetrofitInterface.class);
        Call<ViewClubs> call = apiService.getClubs("10",pageno,"","");
        call.enqueue(new Callback<ViewClubs>() {
            @Override
            public void onResponse(Call<ViewClubs> call, Response<ViewClubs> response) {
                // remove(Object) drops only the first match, so the loop runs until every
                // loading-row null is gone; this happens on success and on failure alike.
                while (clubvalues.getDetails().contains(null))
                    clubvalues.getDetails().remove(null);
                clubsAdapter.notifyDataSetChanged();
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        // Appends in place to the list the adapter was built over, so notifying is
                        // enough to show the new rows; setLoaded then lets the adapter fire
                        // load-more again.
                        clubvalues.getDetails().addAll(response.body().getDetails());
                        clubsAdapter.notifyDataSetChanged();
                        clubsAdapter.setLoaded();
                    }
                } else {
                    // Rolls the counter back to the page before this one, so the next load-more
                    // requests the same page; for example, a failed page 3 leaves currentPage at
                    // 2.
                    currentPage=page-1;
                    clubsAdapter.setLoaded();
                }
            }

            @Override
            public void onFailure(Call<ViewClubs> call, Throwable t) {
                while (clubvalues.getDetails().contains(null))
                    clubvalues.getDetails().remove(null);
                clubsAdapter.notifyDataSetChanged();
                currentPage=page-1;
                clubsAdapter.setLoaded();
            }
        });

    }
}
