/*
 * Lists clubs from the service, filtered by a search text and a chosen district, in a vertical
 * list that loads more pages on scroll. getList starts a new search: it resets currentPage,
 * detaches the current adapter, reads the search box into key and fetches page "0". A true status
 * builds an AllClubsAdapter whose load-more callback adds a null placeholder to all's details and
 * calls getMoreClubs with the next page. getMoreClubs remembers the adapter it was started for and
 * ignores its answer once getList has replaced it. Tapping the district field fetches districts
 * and opens a DistrictDialog whose choice stores the district id and runs getList again.
 */
package com.branodex.git.vimukthiapp.Fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.branodex.git.vimukthiapp.Activity.MainActivity1;
import com.branodex.git.vimukthiapp.Adapter.AllClubsAdapter;
import com.branodex.git.vimukthiapp.Dialog.DistrictDialog;
import com.branodex.git.vimukthiapp.Interface.OnLoadMoreListener;
import com.branodex.git.vimukthiapp.Interface.RetrofitInterface;
import com.branodex.git.vimukthiapp.Pojo.District;
import com.branodex.git.vimukthiapp.Pojo.ViewClubs;
import com.branodex.git.vimukthiapp.R;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AllClubFragment extends Fragment {
    private RecyclerView rv_list;
    private TextView txt_district;
    private String district_code="" ;
    /**
     * Sent with every club request as the district argument; replaced when the user picks a
     * district in the dialog.
     */
    private String districtid="";
    private ProgressDialog pDialog;
    private AllClubsAdapter allClubsAdapter;
    /**
     * Response of the current search; its details list receives the placeholder and the items of
     * later pages.
     */
    private ViewClubs all;
    /**
     * Page index of the last request in the current search; getList sets it back to 0 and failed
     * page requests lower it by one.
     */
    private int currentPage;
    /**
     * Callback handed to DistrictDialog in get_district; it is created in onCreateView, before any
     * tap can open the dialog.
     */
    private DistrictDialog.Districtdialog districtval;
    private EditText edt_key;
    /**
     * Search text read when getList runs; getMoreClubs sends this value so all pages of one search
     * share it.
     */
    private String key="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_club, container, false);
        // Must run first, because the listeners set below use edt_key and txt_district.
        initialise_components(view);
        ((MainActivity1) getActivity()).setTitle("Clubs");
        districtval=new DistrictDialog.Districtdialog() {
            @Override
            public void dialog(String name, String id,String code) {
                district_code=code;
                txt_district.setText(name);
                districtid=id;
                // Choosing a district starts a fresh search that combines the new district with
                // whatever text is in the search box.
                getList();

            }
        };
        edt_key.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a new search and consumes the event;
                // other actions return false and keep their default handling.
                if(actionId== EditorInfo.IME_ACTION_SEARCH){
                    getList();
                    return true;
                }
                return false;
            }
        });
        txt_district.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_district();
            }
        });
        // Initial search with the empty search box and no district chosen yet.
        getList();

        return view;
    }

    private void getList() {
        // a new search starts again from the first page
        currentPage=0;
        // Detaching the adapter empties the list while the new search loads, and makes any page
        // request still in flight fail the adapter check in getMoreClubs.
        rv_list.setAdapter(null);
        // The dialog is not cancellable and stays up until the first page's onResponse or
        // onFailure.
        showProgressDialog();
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://clubs-api.example/Api/").addConverterFactory(GsonConverterFactory.create()).client(httpClient.build()).build();
        RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
        key=edt_key.getText().toString();
        // Always page "0", with the text just read and the current district.
        Call<ViewClubs> myConnection =retrofitInterface.getClubs("10","0",key,districtid);
        System.out.println("districtid...."+districtid);
        myConnection.enqueue(new Callback<ViewClubs>() {
            @Override
            public void onResponse(Call<ViewClubs> call, Response<ViewClubs> response) {
                dismissProgressDialog();
                if(response.isSuccessful()){
                    // Only a true status replaces the list; otherwise the list stays without an
                    // adapter after the setAdapter(null) above.
                    if(response.body().getStatus()){
                        all = response.body();
                        // The adapter is given the whole response body, the same object kept in
                        // all, so changes made through all.getDetails() reach it.
                        allClubsAdapter=new AllClubsAdapter(getActivity(),getFragmentManager(),response.body(),rv_list);
                        rv_list.setAdapter(allClubsAdapter);
                        allClubsAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                // Adds a placeholder only if none is present, so at most one null
                                // sits at the end while pages are loading.
                                if(!all.getDetails().contains(null)){
                                    all.getDetails().add(null);
                                    // The refresh is posted to run on a later pass of the main
                                    // looper, after the adapter call that invoked onLoadMore has
                                    // returned.
                                    new Handler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            allClubsAdapter.notifyDataSetChanged();
                                        }
                                    });
                                    // First scroll to the end after a search moves currentPage
                                    // from 0 to 1 and requests page "1".
                                    currentPage=currentPage+1;
                                    getMoreClubs(currentPage);


                                }else{
                                    // The placeholder is still there, so just the next page is
                                    // requested.
                                    currentPage=currentPage+1;
                                    getMoreClubs(currentPage);

                                }
                            }
                        });
                    }
                }

            }

            @Override
            public void onFailure(Call<ViewClubs> call, Throwable t) {
                // A failed first load only closes the dialog; the list stays empty.
                dismissProgressDialog();
            }
        });
    }

    private void getMoreClubs(int cp) {

        String pageno=Integer.toString(cp);
        // the list this page belongs to; a page that answers after a new search is dropped
        final AllClubsAdapter adapter=allClubsAdapter;
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://clubs-api.example/Api/").addConverterFactory(GsonConverterFactory.create()).client(httpClient.build()).build();
        final RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
        // Later pages use the search text the first page was fetched with, not what is in the
        // box now.
        Call<ViewClubs> myConnection = retrofitInterface.getClubs("10",pageno,key,districtid);
        myConnection.enqueue(new Callback<ViewClubs>() {
            @Override
            public void onResponse(Call<ViewClubs> call, Response<ViewClubs> response) {
                // Example: page 1 is in flight when the user searches again; getList sets the
                // adapter to null, so this check fails and the stale page touches neither all nor
                // currentPage.
                if (adapter!=rv_list.getAdapter()) return;
                // remove(Object) drops only the first null, so the loop clears every placeholder.
                while (all.getDetails().contains(null)){
                    all.getDetails().remove(null);
                }
                // The refresh removes the placeholder row from the screen even if no new items
                // follow.
                allClubsAdapter.notifyDataSetChanged();
                if(response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        // New clubs are appended after those already shown.
                        all.getDetails().addAll(response.body().getDetails());
                        allClubsAdapter.notifyDataSetChanged();
                        allClubsAdapter.setLoaded();

                    }
                } else {
                    // An HTTP error rolls back: a failed page 2 leaves currentPage at 1, so the
                    // next scroll asks for page 2 again.
                    currentPage=cp-1;
                    allClubsAdapter.setLoaded();
                }
            }

            @Override
            public void onFailure(Call<ViewClubs> call, Throwable t) {
                // The same stale-answer check as in onResponse, so a network failure after a new
                // search changes nothing.
                if (adapter!=rv_list.getAdapter()) return;
                while (all.getDetails().contains(null)){
                    all.getDetails().remove(null);
                }
                allClubsAdapter.notifyDataSetChanged();
                // Rolls the page back so the same page is retried on the next scroll.
                currentPage=cp-1;
                allClubsAdapter.setLoaded();
            }
        });
    }

    private void initialise_components(View view) {
        rv_list = (RecyclerView) view.findViewById(R.id.rv_list);
        txt_district = (TextView) view.findViewById(R.id.txt_district);
        edt_key=(EditText) view.findViewById(R.id.edt_key);
        // A vertical LinearLayoutManager shows one club per row.
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));

    }
    private void get_district() {
        // Shown before the district request and dismissed in either callback.
        showProgressDialog();
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://clubs-api.example/Api/").addConverterFactory(GsonConverterFactory.create()).client(httpClient.build()).build();
        final RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
        Call<District> myConnection = retrofitInterface.getDistrict("1");
        myConnection.enqueue(new Callback<District>() {
            @Override
            public void onResponse(Call<District> call, Response<District> response) {
                dismissProgressDialog();
                if(response.isSuccessful()){
                    // isAdded is checked because getFragmentManager returns null once the fragment
                    // is detached before the district list arrives.
                    if(response.body().getStatus()&&isAdded()){
                        Bundle args;
                        FragmentTransaction ft;
                        ft = getFragmentManager().beginTransaction();
                        DistrictDialog dia=DistrictDialog.newInstance();
                        // The callback set here runs when a district is chosen, storing it and
                        // restarting the search.
                        dia.setdistrictInfo(districtval);
                        args = new Bundle();
                        // The District body travels to the dialog as a Serializable argument under
                        // the key "district".
                        args.putSerializable("district", response.body());
                        dia.setArguments(args);
                        // show adds the dialog with the tag "dialog" and commits the transaction.
                        dia.show(ft, "dialog");

                    }
                }
            }

            @Override
            public void onFailure(Call<District> call, Throwable t) {
                // On a network failure no dialog opens and the current district stays as it was.
                dismissProgressDialog();
            }
        });


    }
    private void showProgressDialog(){
        // Created on first use and reused for every later request.
        if(pDialog==null){
            pDialog=new ProgressDialog(getActivity());
            pDialog.setMessage("Loading. Please wait...");
            pDialog.setIndeterminate(false) ;
            // Not cancellable, so taps outside or the back key do not close it while a request
            // runs.
            pDialog.setCancelable(false);
        }
        pDialog.show();
    }



    private void dismissProgressDialog(){
        // The isShowing check turns a dismiss without a visible dialog into a no-op.
        if (pDialog!=null&&pDialog.isShowing()){
            pDialog.dismiss();
        }
    }

}
