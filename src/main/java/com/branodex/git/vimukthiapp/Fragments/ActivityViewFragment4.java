/*
 * Shows a paged list of club activities fetched through Retrofit with Gson, ten per page, with the
 * type argument "Club". onCreateView wires the views and listeners. getList or getList1 then loads
 * page 0, builds a new ActivityAdapter over the response's details list and registers a load-more
 * listener on it. Each load-more event advances currentPage and calls getMoreActivities, which
 * appends the next page into that same shared list and refreshes the adapter. The fields id,
 * currentPage, activities and activityAdapter are shared by these steps, and the load-more
 * listener only exists after a first page has arrived with a true status.
 */
package com.branodex.git.vimukthiapp.Fragments;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branodex.git.vimukthiapp.Activity.MainActivity1;
import com.branodex.git.vimukthiapp.Adapter.ActivityAdapter;
import com.branodex.git.vimukthiapp.Dialog.ClubsDialog;
import com.branodex.git.vimukthiapp.Interface.OnLoadMoreListener;
import com.branodex.git.vimukthiapp.Interface.RetrofitInterface;
import com.branodex.git.vimukthiapp.Pojo.Activity;
import com.branodex.git.vimukthiapp.Pojo.ViewClubs;
import com.branodex.git.vimukthiapp.R;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Lists club activities in pages of ten with type "Club". The club picker row is hidden, so the
 * first page is keyed by the "key" argument. Later pages go through getMoreActivities, which
 * filters by the same id.
 */
public class ActivityViewFragment4 extends Fragment {
    /**
     * Base URL for all four Retrofit builders below; Retrofit needs a base URL that ends in a
     * slash, as this one does.
     */
    private static final String API_URL = "http://clubs.example/Api/";

    private RecyclerView rv_list;
    private ActivityAdapter activityAdapter;
    /**
     * Latest first-page response. Its details list backs the adapter, and getMoreActivities
     * appends to it, so this field and activityAdapter are replaced together.
     */
    private Activity activities;
    /**
     * Zero-based number of the last page requested. Both first-page loads reset it to 0, each
     * load-more adds one, and a failed page steps it back by one.
     */
    private int currentPage;
    /**
     * Created lazily by showProgressDialog and reused for every later load.
     */
    private ProgressDialog pDialog;
    /**
     * Filter sent with every activity request. It comes from the "key" argument and is replaced by
     * the picked club in getList1, and it stays null until one of those happens.
     */
    private String id;
    private EditText edt_search;
    private TextView txt_search;
    /**
     * Read from the "club_id" preference; in this class it is only printed to standard output.
     */
    private String clubId;
    private SharedPreferences prefs;
    private TextView edt_select_club;
    private LinearLayout ll_clubs;
    /**
     * Callback handed to ClubsDialog in getClubs; the dialog calls it with the chosen club's name
     * and id.
     */
    private ClubsDialog.clubdialog clubval;
    /**
     * Id of the last club picked in the dialog, copied into id by getList1.
     */
    private String clubidselect;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the container only supplies layout parameters.
        View view = inflater.inflate(R.layout.fragment_news1, container, false);
        ((MainActivity1) getActivity()).setTitle("Club Activity");
        initialise_components(view);
        ll_clubs.setVisibility(View.GONE);
        // Without arguments no first page is requested here, and id stays null until a club is
        // picked.
        if (getArguments() != null) {
            id = getArguments().getString("key");
            getList();
        }
        // Must exist before getClubs passes it to the dialog. A choice shows the club's name and
        // reloads from page 0 for that club.
        clubval = new ClubsDialog.clubdialog() {
            @Override
            public void dialog(String name, String id) {
                edt_select_club.setText(name);
                clubidselect=id;
                getList1();
            }
        };
        // Only the search IME action reloads page 0 with the current id and text; returning false
        // for other actions leaves them to the default handling.
        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    getList();
                    return true;
                }
                return false;
            }
        });
        ll_clubs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getClubs();
            }
        });
        return view;
    }
    /**
     * Fetches clubs with fixed arguments and, on a true status, opens ClubsDialog with the whole
     * ViewClubs response under "country" and clubval as its callback. The progress dialog is
     * dismissed on both success and failure, and nothing else is shown on failure.
     */
    private void getClubs() {
        showProgressDialog();
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();
        RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
        Call<ViewClubs> call = retrofitInterface.getClubs("10","0","","");
        call.enqueue(new Callback<ViewClubs>() {
            @Override
            public void onResponse(Call<ViewClubs> call, Response<ViewClubs> response) {
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        Bundle bundle = new Bundle();
                        FragmentManager fm = getFragmentManager();
                        FragmentTransaction transaction = fm.beginTransaction();
                        ClubsDialog alertDialog = ClubsDialog.newInstance();
                        alertDialog.setcountryInfo(clubval);
                        bundle.putSerializable("country", response.body());
                        alertDialog.setArguments(bundle);
                        alertDialog.show(transaction, "dialog");
                    }
                }

            }

            @Override
            public void onFailure(Call<ViewClubs> call, Throwable t) {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Reloads the first page ("0") for id (the "key" argument or the picked club) and the current
     * search text, and replaces the adapter.
     */
    private void getList() {
        // Resetting the page and clearing the adapter first makes a new search start at page 0
        // with an empty list while the request runs.
        currentPage = 0;
        rv_list.setAdapter(null);
        showProgressDialog();
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();
        RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
        // Define the call
        System.out.println("id........."+clubId);
        // Arguments in order are the filter id, page size "10", page "0", the search text and the
        // type.
        Call<Activity> call = retrofitInterface.getActivities( id,"10","0" ,edt_search.getText().toString(),"Club");
        call.enqueue(new Callback<Activity>() {
            @Override
            public void onResponse(Call<Activity> call, Response<Activity> response) {
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    // On a false status the adapter stays cleared, so the list is empty and no
                    // toast appears.
                    if (response.body().getStatus()) {
                        activities = response.body();
                        // getMoreActivities appends to activities.getDetails() and only notifies
                        // this adapter, so the adapter is expected to show that list.
                        activityAdapter = new ActivityAdapter(getActivity(), getFragmentManager(),  activities.getDetails(), rv_list);

                        // The new adapter replaces the old one, so earlier pages from a previous
                        // search are dropped.
                        rv_list.setAdapter(activityAdapter);

                        activityAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {

                                // A null entry marks a pending page, and contains(null) keeps it
                                // to one. getMoreActivities runs synchronously and strips the nulls
                                // before the posted notify executes.
                                if (!activities.getDetails().contains(null)) {
                                    activities.getDetails().add(null);
                                    new Handler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            activityAdapter.notifyDataSetChanged();
                                        }
                                    });
                                    // After page 0 currentPage is 0, so the first scroll requests
                                    // "1" and the next one "2".
                                    currentPage++;
                                    getMoreActivities(currentPage);
                                } else {
                                    // With a marker already present, the page still advances and
                                    // another request goes out.
                                    currentPage++;
                                    getMoreActivities(currentPage);
                                }

                            }
                        });

                    }
                } else if (getActivity() != null) {
                    Toast.makeText(getActivity(), "something wrong, try again later", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Activity> call, Throwable t) {
                // A network or parse failure only logs the error and dismisses the dialog; the
                // cleared list stays empty.
                t.printStackTrace();
                dismissProgressDialog();
            }
        });
    }

    /**
     * Appends one more page to activities.getDetails(). The page goes out as a decimal string, e.g.
     * 2 -> "2". The filter is id, as for the first page: the "key" argument or the picked club.
     */
    private void getMoreActivities(final int page) {
        String mpage = Integer.toString(page);
        // remove(null) drops a single occurrence per call, so the loop clears every marker before
        // the request is sent.
        while (activities.getDetails().contains(null)) {
            activities.getDetails().remove(null);
        }
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();
        RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
        // Define the call
        Call<Activity> call = retrofitInterface.getActivities(id , "10", mpage, edt_search.getText().toString(),"Club");
        // Make the call asynchronously
        call.enqueue(new Callback<Activity>() {
            @Override
            public void onResponse(Call<Activity> call, Response<Activity> response) {
                // A non-2xx reply also leaves the list unchanged and skips setLoaded.
                if (response.isSuccessful()) {
                    // Only a page with a true status is appended and reaches setLoaded. A false
                    // status leaves the list and the adapter state unchanged.
                    if (response.body().getStatus()) {
                        // New items go after the existing ones, in the order the server returned
                        // them.
                        activities.getDetails().addAll(response.body().getDetails());

                        activityAdapter.notifyDataSetChanged();
                        activityAdapter.setLoaded();
                    }
                }
            }

            @Override
            public void onFailure(Call<Activity> call, Throwable t) {
                // The next scroll asks for the same page again.
                currentPage = page - 1;
                activityAdapter.setLoaded();
            }
        });
    }

    private void initialise_components(View view) {
        rv_list = (RecyclerView) view.findViewById(R.id.rv_list);
        LinearLayoutManager linearlayoutmanager = new LinearLayoutManager(getActivity());
        rv_list.setLayoutManager(linearlayoutmanager);
        // These lookups must run before onCreateView uses the views or calls getList.
        edt_search = view.findViewById(R.id.edt_search);
        txt_search = view.findViewById(R.id.txt_search);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Null when the preference has never been stored.
        clubId = prefs.getString("club_id", null);
        edt_select_club=view.findViewById(R.id.edt_select_club);
        ll_clubs=view.findViewById(R.id.ll_clubs);
    }
    /**
     * Same flow as getList, but filtered by the club picked in ClubsDialog (clubidselect), which
     * becomes id for later pages and searches.
     */
    private void getList1() {
        // id is set before the request, so later pages and searches use the picked club even if
        // this first page fails.
        id = clubidselect;
        currentPage = 0;
        rv_list.setAdapter(null);
        showProgressDialog();
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();
        RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
        // Define the call
        System.out.println("id........."+clubId);
        // clubidselect and id hold the same value at this point.
        Call<Activity> call = retrofitInterface.getActivities(clubidselect  ,"10","0" ,edt_search.getText().toString(),"Club");
        call.enqueue(new Callback<Activity>() {
            @Override
            public void onResponse(Call<Activity> call, Response<Activity> response) {
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        activities = response.body();
                        activityAdapter = new ActivityAdapter(getActivity(), getFragmentManager(),  activities.getDetails(), rv_list);

                        rv_list.setAdapter(activityAdapter);

                        activityAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {

                                if (!activities.getDetails().contains(null)) {
                                    activities.getDetails().add(null);
                                    new Handler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            activityAdapter.notifyDataSetChanged();
                                        }
                                    });
                                    currentPage++;
                                    getMoreActivities(currentPage);
                                } else {
                                    currentPage++;
                                    getMoreActivities(currentPage);
                                }

                            }
                        });

                    }
                } else if (getActivity() != null) {
                    Toast.makeText(getActivity(), "something wrong, try again later", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Activity> call, Throwable t) {
                t.printStackTrace();
                dismissProgressDialog();
            }
        });
    }
    /**
     * One dialog per fragment, shown again on each load; because it is not cancelable, it stays up
     * until dismissProgressDialog runs.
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
     * The guard makes this a no-op when the dialog was never created or is already closed, so
     * every callback can call it.
     */
    private void dismissProgressDialog() {
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }
}
