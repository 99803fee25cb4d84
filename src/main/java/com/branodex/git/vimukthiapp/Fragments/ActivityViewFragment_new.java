/*
 * Shows a paged list of activities fetched through Retrofit with Gson, ten per page, with an empty
 * type argument. onCreateView loads page 0 at once for clubId, which is read from preferences, and
 * a search action reloads page 0 with the current text. When clubval's dialog method is called,
 * getList1 copies the chosen id into clubId, so later getList and getMoreActivities calls use that
 * club. Each page-0 response builds a new adapter over the response's details list, and load-more
 * events append later pages into that same list through the shared activities and currentPage
 * fields.
 */
package com.branodex.git.vimukthiapp.Fragments;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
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
import com.branodex.git.vimukthiapp.R;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Lists activities with the club picker row visible. The first page uses the stored club_id, and
 * picking a club reloads, pages and searches for that id. The type argument is "" here, not "Club".
 */
public class ActivityViewFragment_new extends Fragment {
    /**
     * Base URL for the three Retrofit builders below; Retrofit needs a base URL that ends in a
     * slash, as this one does.
     */
    private static final String API_URL = "http://clubs.example/Api/";

    private RecyclerView rv_list;
    private ActivityAdapter activityAdapter;
    /**
     * Latest first-page response. Its details list backs the adapter, and getMoreActivities
     * appends to it.
     */
    private Activity activities;
    /**
     * Zero-based number of the last page requested. It is reset by both first-page loads,
     * incremented per load-more, and stepped back on a failed page.
     */
    private int currentPage;
    private ProgressDialog pDialog;
    private EditText edt_search;
    private TextView txt_search;
    /**
     * Filter for every activity request. It starts as the "club_id" preference, or null if that is
     * absent, and getList1 overwrites it with the picked club.
     */
    private String clubId;
    private SharedPreferences prefs;
    private TextView edt_select_club;
    private LinearLayout ll_clubs;
    private ClubsDialog.clubdialog clubval;
    /**
     * Id from the last clubval callback, copied into clubId by getList1.
     */
    private String clubidselect;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news1, container, false);
        ((MainActivity1) getActivity()).setTitle("Club Activity");
        initialise_components(view);
        ll_clubs.setVisibility(View.VISIBLE);
        // The first load does not depend on fragment arguments; with no stored club_id, the
        // request goes out with a null clubId.
        getList();
        // When called, shows the chosen name and reloads from page 0 for that club id.
        clubval = new ClubsDialog.clubdialog() {
            @Override
            public void dialog(String name, String id) {
                edt_select_club.setText(name);
                clubidselect = id;
                getList1();
            }
        };
        // Only the search IME action reloads page 0 with the current clubId and text; returning
        // false leaves other actions to the default handling.
        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getList();
                    return true;
                }
                return false;
            }
        });
        ll_clubs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does nothing while the fragment is detached.
                if (getActivity() != null) {

                    getClubs();
                }
            }
        });
        return view;
    }

    private void getClubs() {

    }

    /**
     * Reloads page "0" for clubId (the stored one or the picked club) and the current search text,
     * and replaces the adapter.
     */
    private void getList() {
        // Resetting the page and clearing the adapter first makes a new search start at page 0
        // with an empty list while loading.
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
        System.out.println("id........." + clubId);
        // Arguments in order are the filter id, page size "10", page "0", the search text and the
        // type.
        Call<com.branodex.git.vimukthiapp.Pojo.Activity> call = retrofitInterface.getActivities(clubId, "10", "0", edt_search.getText().toString(), "");
        call.enqueue(new Callback<com.branodex.git.vimukthiapp.Pojo.Activity>() {
            @Override
            public void onResponse(Call<com.branodex.git.vimukthiapp.Pojo.Activity> call, Response<com.branodex.git.vimukthiapp.Pojo.Activity> response) {
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    // On a false status the adapter stays cleared and no toast appears.
                    if (response.body().getStatus()) {
                        activities = response.body();
                        // getMoreActivities appends to activities.getDetails() and only notifies
                        // this adapter, so the adapter is expected to show that list.
                        activityAdapter = new ActivityAdapter(getActivity(), getFragmentManager(), activities.getDetails(), rv_list);

                        // Replacing the adapter drops any pages loaded for an earlier search or
                        // club.
                        rv_list.setAdapter(activityAdapter);

                        activityAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {

                                // A null entry marks a pending page, and contains(null) keeps it
                                // to one. getMoreActivities strips it synchronously, before the
                                // posted notify runs.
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
            public void onFailure(Call<com.branodex.git.vimukthiapp.Pojo.Activity> call, Throwable t) {
                // A failure only logs the error and dismisses the dialog, and the list stays
                // empty.
                t.printStackTrace();
                dismissProgressDialog();
            }
        });
    }

    /**
     * Appends the next page for clubId, the picked club once one is picked. The page goes out as a
     * decimal string.
     */
    private void getMoreActivities(final int page) {
        String mpage = Integer.toString(page);
        // remove(null) drops one occurrence per call, so the loop clears every pending-page
        // marker.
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
        Call<com.branodex.git.vimukthiapp.Pojo.Activity> call = retrofitInterface.getActivities(clubId, "10", mpage, edt_search.getText().toString(), "");
        // Make the call asynchronously
        call.enqueue(new Callback<com.branodex.git.vimukthiapp.Pojo.Activity>() {
            @Override
            public void onResponse(Call<com.branodex.git.vimukthiapp.Pojo.Activity> call, Response<com.branodex.git.vimukthiapp.Pojo.Activity> response) {
                // Only a successful page with a true status is appended and reaches setLoaded.
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        // New items go after the existing ones, in server order.
                        activities.getDetails().addAll(response.body().getDetails());

                        activityAdapter.notifyDataSetChanged();
                        activityAdapter.setLoaded();
                    }
                }
            }

            @Override
            public void onFailure(Call<com.branodex.git.vimukthiapp.Pojo.Activity> call, Throwable t) {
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
        // These lookups must run before onCreateView touches the views or calls getList.
        edt_search = view.findViewById(R.id.edt_search);
        txt_search = view.findViewById(R.id.txt_search);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Read once here, at view creation, before the first getList call needs it.
        clubId = prefs.getString("club_id", null);
        edt_select_club = view.findViewById(R.id.edt_select_club);
        ll_clubs = view.findViewById(R.id.ll_clubs);
    }

    /**
     * Same flow as getList, filtered by clubidselect from the picker, which becomes clubId for later
     * pages and searches.
     */
    private void getList1() {
        // Set before the request, so later pages and searches use the picked club even if this
        // load fails.
        clubId = clubidselect;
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
        System.out.println("id........." + clubId);
        // clubidselect and clubId hold the same value at this point.
        Call<com.branodex.git.vimukthiapp.Pojo.Activity> call = retrofitInterface.getActivities(clubidselect, "10", "0", edt_search.getText().toString(), "");
        call.enqueue(new Callback<com.branodex.git.vimukthiapp.Pojo.Activity>() {
            @Override
            public void onResponse(Call<com.branodex.git.vimukthiapp.Pojo.Activity> call, Response<com.branodex.git.vimukthiapp.Pojo.Activity> response) {
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        activities = response.body();
                        activityAdapter = new ActivityAdapter(getActivity(), getFragmentManager(), activities.getDetails(), rv_list);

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
            public void onFailure(Call<com.branodex.git.vimukthiapp.Pojo.Activity> call, Throwable t) {
                t.printStackTrace();
                dismissProgressDialog();
            }
        });
    }

    /**
     * One dialog per fragment, reused across loads, and not cancelable, so it stays up until
     * dismissed.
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
     * Safe to call from every callback, because it only dismisses a dialog that exists and is
     * showing.
     */
    private void dismissProgressDialog() {
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }
}
