/*
 * Lists club activities for a club or an ambassador, with a search box and page-by-page loading of
 * 10 items. onCreateView binds the views and reads the saved club id and type from default shared
 * preferences; optional arguments then override the role, id and label before getList loads page
 * 0. getList installs a fresh ActivityAdapter whose load-more listener adds a null marker and asks
 * getMoreActivities for the next page, which is appended to the same list the adapter shows.
 * currentPage and activities are the state shared between these callbacks, and a search action
 * restarts from page 0. The club and ambassador selectors replace this fragment with a picker
 * fragment on the back stack.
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

public class ActivityViewFragment extends Fragment{

    private RecyclerView rv_list;
    private ProgressDialog pDialog;
    private EditText edt_search;
    private TextView txt_search;
    /**
     * key holds the label passed in the arguments; role is "Club" or "Ambassador" and is sent as
     * the last request parameter.
     */
    private String key = "", role="";
    private ActivityAdapter activityAdapter;
    /**
     * Body of the first-page response; its details list backs the adapter, and later pages are
     * appended to that same list.
     */
    private Activity activities;
    /**
     * Last page requested: 0 after getList, raised by each load-more, lowered again when a page
     * request fails.
     */
    private int currentPage;
    private AllClubShowingFragment allClubShowingFragment;
    private SharedPreferences prefs;
    private TextView edt_select_club,edt_select_ambassador;
    private LinearLayout ll_clubs;
    /**
     * clubId is sent by getList and getMoreActivities; clubidselect is sent only by getList1.
     */
    private String clubId,clubidselect;
    private ClubsDialog.clubdialog clubval;
    private String role1="";
    public ActivityViewFragment() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news1, container, false);
        ((MainActivity1) getActivity()).setTitle("Club Activity");
        initialise_components(view);
        ll_clubs.setVisibility(View.VISIBLE);
        if (getArguments() != null) {
            key = getArguments().getString("key");
            String id=getArguments().getString("id");
            // A "type" argument must be present when arguments exist; "club" in any letter case
            // selects the Club role and shows key in the club field, and any other value selects
            // Ambassador. The "id" argument replaces the id read from preferences.
            if(getArguments().getString("type").equalsIgnoreCase("club")){
                edt_select_club.setText(key);
                role="Club";
            }else{
                role="Ambassador";
               edt_select_ambassador.setText(key);
            }
            clubId=id;
            getList(key);
        }
        // The search key reloads from page 0; the query text itself is read from edt_search when
        // the request is built.
        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getList(key);
                    return true;
                }
                return false;
            }
        });
        edt_select_club.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The club picker opens only while the fragment is attached; the ambassador picker
                // below has no such check.
                if (getActivity() != null){
                   getClubs();
                }
            }
        });
        edt_select_ambassador.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAmbassador();
            }
        });
        // Runs whether or not arguments were given, so the list always loads when the view is
        // created.
        getList(key);
        return view;
    }

    /**
     * Replaces this fragment in fl_container and adds the change to the back stack, so Back
     * returns to this list.
     */
    private void getAmbassador() {
        AllAmbassadorShowingFragment allClubShowingFragment=new AllAmbassadorShowingFragment();
        getFragmentManager().beginTransaction().replace(R.id.fl_container, allClubShowingFragment).addToBackStack("").commit();
    }

    private void getClubs() {
        AllClubShowingFragment allClubShowingFragment=new AllClubShowingFragment();
        getFragmentManager().beginTransaction().replace(R.id.fl_container, allClubShowingFragment).addToBackStack("").commit();
    }

    /**
     * The adapter is cleared first so the old list is not shown while the new request loads. The
     * third argument is the page number; getMoreActivities raises it on each scroll.
     */
    private void getList(String key) {
        // Resetting the page to 0 means later load-mores count up from the first page again.
        currentPage = 0;
        rv_list.setAdapter(null);
        showProgressDialog();
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        Retrofit.Builder builder =
                new Retrofit.Builder()
                        .baseUrl("http://clubs-api.example/Api/")
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(httpClient.build());
        Retrofit retrofit = builder.build();
        RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
        System.out.println("id........."+clubId);
        System.out.println("id........."+role);
        // Sends the club id, page size "10", page "0", the current search text and the role.
        Call<Activity> call = retrofitInterface.getActivities(clubId,"10","0",edt_search.getText().toString(),role);
        call.enqueue(new Callback<Activity>() {
            @Override
            public void onResponse(Call<Activity> call, Response<Activity> response) {
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    // When the status is false, nothing is installed, so the list stays empty
                    // because the adapter was cleared above.
                    if (response.body().getStatus()) {
                        if (!response.body().getDetails().isEmpty()) System.out.println("id........."+response.body().getDetails().get(0).getHeading());
                        activities = response.body();
                        // The adapter receives activities.getDetails() itself, so appending to
                        // that list and calling notifyDataSetChanged updates what it shows.
                        activityAdapter = new ActivityAdapter(getActivity(), getFragmentManager(), activities.getDetails(), rv_list);
                        rv_list.setAdapter(activityAdapter);
                        activityAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                // A null marker is added only once; the contains check keeps
                                // repeated load-more calls from adding another. The refresh is
                                // posted to run in a later main-thread message rather than called
                                // here. Both branches request the next page, e.g. page 1 after the
                                // first load, then page 2.
                                if (!activities.getDetails().contains(null)) {
                                    activities.getDetails().add(null);
                                    new Handler().post(new Runnable() {
                                        public void run() {
                                            activityAdapter.notifyDataSetChanged();
                                        }
                                    });
                                    currentPage = currentPage + 1;
                                    getMoreActivities(currentPage);
                                } else {
                                    currentPage = currentPage + 1;
                                    getMoreActivities(currentPage);
                                }
                            }
                        });
                    }
                }else if (getActivity() != null) {
                    // Shown only for a non-success HTTP response while the fragment is attached; a
                    // network failure goes to onFailure and shows no message.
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
     * Every null marker is removed before the request so the new page follows the real items. The
     * page goes out as text, e.g. page 2 as "2". No progress dialog is shown. A failure lets the
     * next scroll ask for the same page again.
     */
    private void getMoreActivities(int currentpage) {
        String value = Integer.toString(currentpage);
        // List.remove(Object) deletes only the first match, so the loop repeats until no null is
        // left.
        while (activities.getDetails().contains(null)) {
            activities.getDetails().remove(null);
        }
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        Retrofit.Builder builder =
                new Retrofit.Builder()
                        .baseUrl("http://clubs-api.example/Api/")
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(httpClient.build());
        Retrofit retrofit = builder.build();
        RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
        // Uses the same club id, role and current search text as the first page, so changing the
        // search text mid-list changes later pages.
        Call<Activity> call = retrofitInterface.getActivities(clubId,"10",value,edt_search.getText().toString(),role);

        call.enqueue(new Callback<Activity>() {
            @Override
            public void onResponse(Call<Activity> call, Response<Activity> response) {

                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        // The page is appended to the field's list, the same list that was passed
                        // to the adapter.
                        activities.getDetails().addAll(response.body().getDetails());
                        // The list is refreshed before setLoaded is called on the adapter; for a
                        // false status or a non-success response, neither call happens here.
                        activityAdapter.notifyDataSetChanged();
                        activityAdapter.setLoaded();
                    }
                }
            }

            @Override
            public void onFailure(Call<Activity> call, Throwable t) {
                // Steps back to the page before the failed one, e.g. a failed page 3 sets
                // currentPage to 2, so the next load-more asks for 3 again.
                currentPage = currentpage - 1;
                activityAdapter.setLoaded();
            }
        });
    }

    private void initialise_components(View view) {
        rv_list = (RecyclerView) view.findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        edt_search = (EditText) view.findViewById(R.id.edt_search);
        txt_search = (TextView) view.findViewById(R.id.txt_search);
        // A "type" value must already be saved, because equalsIgnoreCase is called on it; "amb" in
        // any letter case gives Ambassador and anything else gives Club. club_id falls back to
        // null when it is absent.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        clubId=prefs.getString("club_id",null);
        role1=prefs.getString("type",null);
        if(role1.equalsIgnoreCase("amb")){
            role="Ambassador";
        }else{
            role="Club";
        }
        edt_select_club=(TextView)view.findViewById(R.id.edt_select_club);
        ll_clubs=(LinearLayout)view.findViewById(R.id.ll_clubs);
        edt_select_ambassador=(TextView)view.findViewById(R.id.edt_select_ambassador);
    }

    /**
     * Same as getList except that it sends clubidselect instead of clubId.
     */
    private void getList1() {
        currentPage = 0;
        rv_list.setAdapter(null);
        showProgressDialog();
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        Retrofit.Builder builder =
                new Retrofit.Builder()
                        .baseUrl("http://clubs-api.example/Api/")
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(httpClient.build());
        Retrofit retrofit = builder.build();
        RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
        System.out.println("id........."+clubId);
        // Requests page 0 with page size "10", like getList, and installs a new adapter whose
        // load-more uses getMoreActivities, which sends clubId.
        Call<Activity> call = retrofitInterface.getActivities(clubidselect,"10","0",edt_search.getText().toString(),role);
        call.enqueue(new Callback<Activity>() {
            @Override
            public void onResponse(Call<Activity> call, Response<Activity> response) {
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
                                        public void run() {
                                            activityAdapter.notifyDataSetChanged();
                                        }
                                    });
                                    currentPage = currentPage + 1;
                                    getMoreActivities(currentPage);
                                } else {
                                    currentPage = currentPage + 1;
                                    getMoreActivities(currentPage);
                                }
                            }
                        });
                    }
                }else if (getActivity() != null) {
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
     * The dialog is built once and then reused; it cannot be cancelled, so it stays up until a
     * callback dismisses it.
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
     * Does nothing unless the dialog exists and is showing, so calling it from either callback is
     * always allowed.
     */
    private void dismissProgressDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

}
