/*
 * Lists clubs in a dialog and fetches more pages as the user scrolls. onCreateView builds a
 * Retrofit client and requests page "0". On a successful response whose status is true, it keeps
 * the ViewClubs body, builds ClubsAdapter over that body's details list and installs a load-more
 * listener. Each load-more shows a loading row, advances currentPage and calls getMoreClubs, which
 * requests that page and appends its details to the same list. clubvalues, clubsAdapter and
 * currentPage are shared across these callbacks. getMoreClubs is only reached through the
 * listener, so it always runs after the first response has set all three.
 */
package com.branodex.git.vimukthiapp.Dialog;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

public class ClubsDialog extends DialogFragment {

    private RecyclerView rvList;
    private TextView tvTitle;
    private ViewClubs clubvalues;
    private clubdialog country;
    private SharedPreferences prefs;
    private ClubsAdapter clubsAdapter;
    private String clubId;
    /**
     * Starts at 0, matching the "0" sent for the first page. The first load-more moves it to 1 and
     * requests "1".
     */
    private int currentPage;
    private ProgressDialog pDialog;

    public static ClubsDialog newInstance() {
        return new ClubsDialog();
    }

    /**
     * Stores the receiver for a club's name and id.
     */
    public void setcountryInfo(clubdialog country) {
        this.country = country;
    }

    /**
     * Callback that receives a chosen club's name and id.
     */
    public interface clubdialog {
        void dialog(String clubname, String clubid);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sidepopup, container, false);
        rvList = (RecyclerView) view.findViewById(R.id.rvList);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        clubId = prefs.getString("club_id", null);


        rvList.setHasFixedSize(true);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // This local dialog, not pDialog, covers the first request. onResponse dismisses it for
        // any HTTP result, and onFailure when no answer comes.
        final ProgressDialog prog = new ProgressDialog(getActivity());
        prog.setMessage("wait....");
        prog.setIndeterminate(true);
        prog.show();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://clubs-api.example/Api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build();

        RetrofitInterface apiService =
                retrofit.create(RetrofitInterface.class);

        // The first page is "0" with two empty trailing arguments. getMoreClubs sends "vimukthi"
        // as the third argument.
        Call<ViewClubs> call = apiService.getClubs("10", "0", "", "");
        call.enqueue(new Callback<ViewClubs>() {
            @Override
            public void onResponse(Call<ViewClubs> call, Response<ViewClubs> response) {

                prog.dismiss();

                if (response.isSuccessful()) {
                    // When the status is false, or the HTTP result is unsuccessful, no adapter is
                    // set and the title stays as it was. The progress dialog has already been
                    // dismissed by then.
                    if (response.body().getStatus()) {
                        clubvalues = response.body();


                        tvTitle.setText("Select Club");
                        // The adapter holds the same list that getMoreClubs appends to, which
                        // is why notifyDataSetChanged is enough to show new rows.
                        clubsAdapter = new ClubsAdapter(clubvalues.getDetails(), rvList, getActivity(), getFragmentManager());

                        rvList.setAdapter(clubsAdapter);

                        clubsAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {

                                //add null , so the adapter will check view_type and show progress bar at bottom
                                if (!clubvalues.getDetails().contains(null)) {
                                    clubvalues.getDetails().add(null);
                                    // Posting defers the notify to a later message on this
                                    // thread's looper instead of running it inside the listener
                                    // call.
                                    new Handler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            clubsAdapter.notifyDataSetChanged();
                                        }
                                    });

                                    currentPage = currentPage + 1;
                                    getMoreClubs(currentPage);
                                } else {
                                    currentPage = currentPage + 1;
                                    getMoreClubs(currentPage);
                                }

                            }

                        });

                    }
                }
            }

            @Override
            public void onFailure(Call<ViewClubs> call, Throwable t) {

                prog.dismiss();
                // This only affects pDialog, which exists only once showProgressDialog has run.
                dismissProgressDialog();

            }
        });

        return view;
    }

    private void getMoreClubs(int page) {
        final String pageNo;
        // The page goes to the API as decimal text, for example 2 becomes "2".
        pageNo = Integer.toString(page);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://clubs-api.example/Api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build();

        RetrofitInterface apiService =
                retrofit.create(RetrofitInterface.class);

        Call<ViewClubs> clubCall = apiService.getClubs("10", pageNo, "vimukthi","");
        clubCall.enqueue(new Callback<ViewClubs>() {
            @Override
            public void onResponse(Call<ViewClubs> call, Response<ViewClubs> response) {

                // Every null placeholder stays, so the loading row shows, until the page answers.
                while (clubvalues.getDetails().contains(null))
                    clubvalues.getDetails().remove(null);
                // This notify runs even for an unsuccessful response, so the loading row
                // disappears in every case that gets an HTTP answer.
                clubsAdapter.notifyDataSetChanged();
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        // The rows are appended to the list the adapter already holds, after the
                        // rows from earlier pages.
                        clubvalues.getDetails().addAll(response.body().getDetails());
                        clubsAdapter.notifyDataSetChanged();
                        // setLoaded lets the adapter fire onLoadMore again. It runs on a successful
                        // response whose status is true, and after a failure.
                        clubsAdapter.setLoaded();

                    }
                }
            }

            @Override
            public void onFailure(Call<ViewClubs> call, Throwable t) {

                // The loading row goes and the same page is asked for again at the next load-more.
                while (clubvalues.getDetails().contains(null))
                    clubvalues.getDetails().remove(null);
                clubsAdapter.notifyDataSetChanged();
                // For example, if page 2 fails, currentPage drops back to 1, and the next
                // load-more raises it to 2 again.
                currentPage = currentPage - 1;
                clubsAdapter.setLoaded();
            }
        });
    }

    /**
     * Creates pDialog once, without cancel, and reuses it on later calls.
     */
    private void showProgressDialog() {

        // Initialising progress dialog instance
        if (pDialog == null) {
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
        }
        pDialog.show();
    }

    /**
     * Dismissing is guarded, so calling this before pDialog exists, or while it is hidden, does
     * nothing.
     */
    private void dismissProgressDialog() {
        // Dismissing the progress dialog
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }
}
