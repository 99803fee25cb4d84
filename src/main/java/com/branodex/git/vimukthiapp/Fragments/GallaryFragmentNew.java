/*
 * Shows a paged media gallery with three tabs picked from a segmented group: photos and posters
 * share a two-column grid, and videos use a one-column list. Each tab switch sets the page back to
 * 0, raises tabLoad and requests the first page; the answer builds a new adapter whose load-more
 * listener adds a null footer, advances currentPage and fetches the next page. That next-page
 * callback removes the footer and appends the items. currentPage, gallerydata, allvideos and the
 * two adapters are shared by the first-page and next-page callbacks, and each callback compares
 * its captured tabLoad so answers meant for an earlier tab are ignored.
 */
package com.branodex.git.vimukthiapp.Fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.branodex.git.vimukthiapp.Activity.MainActivity1;
import com.branodex.git.vimukthiapp.Adapter.ImageGallaryAdapter;
import com.branodex.git.vimukthiapp.Adapter.VedioGallaryAdaper;
import com.branodex.git.vimukthiapp.Interface.OnLoadMoreListener;
import com.branodex.git.vimukthiapp.Interface.RetrofitInterface;
import com.branodex.git.vimukthiapp.Pojo.Gallery;
import com.branodex.git.vimukthiapp.Pojo.Vedio;
import com.branodex.git.vimukthiapp.R;

import info.hoang8f.android.segmented.SegmentedGroup;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GallaryFragmentNew extends Fragment {

    /**
     * recyclerView shows photos or posters in two columns and recyclerView2 shows videos in one
     * column; each load makes one visible and hides the other.
     */
    private RecyclerView recyclerView,recyclerView2;
    private ImageGallaryAdapter imagegallaryadapter;
    private VedioGallaryAdaper vediogallaryadapter;
    private RadioButton btnPhotos,btnVideos,btnPosters;
    private SegmentedGroup segmented2;
    private ProgressDialog pDialog;
    /**
     * Holds the same object that is handed to the photo/poster adapter; the next-page callbacks
     * change its details list in place and then notify the adapter.
     */
    private Gallery gallerydata;
    /**
     * Video counterpart of gallerydata; its videos list is the one passed to the video adapter and
     * grown by getMorevideos.
     */
    private Vedio allvideos;
    /**
     * Zero-based number of the last page requested for the active tab: set to 0 on each tab load,
     * raised before each next-page request and lowered again on a network failure.
     */
    private int currentPage;
    /** Counts tab loads; answers to requests made for an earlier load are dropped. */
    private int tabLoad;

    /**
     * The host activity must be MainActivity1, because the title is set through a cast of
     * getActivity().
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_gallery, container, false);
        ((MainActivity1) getActivity()).setTitle("Gallery");
        initialzecomponents(view);
        // The photos tab ("gallery") is loaded as soon as the view is built.
        if (getActivity()!=null)
        getPosters("gallery");

        segmented2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Photos and posters both go through getPosters and differ only in the type
                // string, which selects the endpoint for this page and for every later page.
                if (i==R.id.btnPhotos){
                    getPosters("gallery");
                }
                if (i==R.id.btnVideos){
                 getVedioGallary();
                }
                if (i==R.id.btnPosters){
                    getPosters("posters");
                }
            }
        });

        return view;
    }

    private void getPosters(final String type) {
        currentPage=0;
        // The incremented value is captured for this request. If the user switches tabs (tabLoad 1
        // becomes 2) before the answer to load 1 arrives, that answer is dropped, so it cannot
        // replace the new tab's adapter or close its dialog.
        final int load=++tabLoad;
        // Removes the previous tab's items so they are not shown while this load is pending.
        recyclerView.setAdapter(null);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView2.setVisibility(View.GONE);
        showProgressDialog();

        // A new OkHttp client and Retrofit instance are built for every request, with the same
        // base URL and Gson converter as the other loaders.
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://gallery-api.example/Api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();
        RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
        Call<Gallery> call;
        // Only "posters" (ignoring case) selects the posters endpoint; any other type string uses
        // the gallery endpoint.
        if (type.equalsIgnoreCase("posters")){
             call = retrofitInterface.getPosters("10",""+currentPage);
        }else {
             call = retrofitInterface.getGallary("10",""+currentPage);
        }

        call.enqueue(new Callback<Gallery>() {
            @Override
            public void onResponse(Call<Gallery> call, Response<Gallery> response) {
                if (load!=tabLoad) return;
                dismissProgressDialog();
                if (response.isSuccessful()){
                    // If the status is false, no adapter is set, and the grid stays empty because
                    // its adapter was cleared above.
                    if (response.body().getStatus()){
                        gallerydata = response.body();
                        // A new adapter is made for each first-page load, so the load-more
                        // listener below is bound to this load's data.
                        imagegallaryadapter = new ImageGallaryAdapter(getActivity(), getFragmentManager(), response.body(), recyclerView);
                        recyclerView.setAdapter(imagegallaryadapter);
                        imagegallaryadapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                // a null entry stands for the loading footer
                                if (!gallerydata.getDetails().contains(null)) {
                                    gallerydata.getDetails().add(null);
                                    new Handler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            imagegallaryadapter.notifyDataSetChanged();

                                        }
                                    });
                                    currentPage++;
                                    getMoregallery(currentPage,type);

                                } else {
                                    currentPage++;
                                    getMoregallery(currentPage,type);
                                }
                            }
                        });
                    }
                }

            }
            @Override
            public void onFailure(Call<Gallery> call, Throwable t) {
                if (load!=tabLoad) return;
                dismissProgressDialog();
            }
        });
    }
    /**
     * The parameter hides the field of the same name. This method reads only the value it is
     * passed; a network failure sets the field back to the page before it.
     */
    private void getMoregallery(int currentPage,final String type) {
        // The page string is built from the argument the listener passes in.
        String pageno=Integer.toString(currentPage);
        // tabLoad is captured without raising it. A next page belongs to the load that built the
        // adapter, and any tab switch after this point makes its answer stale.
        final int load=tabLoad;
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://gallery-api.example/Api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();
        RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
        Call<Gallery> call;

        if (type.equalsIgnoreCase("posters")){
             call = retrofitInterface.getPosters("10",pageno);
        }else {
             call = retrofitInterface.getGallary("10",pageno);
        }
        call.enqueue(new Callback<Gallery>() {
            @Override
            public void onResponse(Call<Gallery> call, Response<Gallery> response) {
                if (load!=tabLoad) return;
                // remove(null) removes one element per call, so the loop clears every footer. It
                // runs before the success check, so the footer is gone even when the server
                // returns an error.
                while (gallerydata.getDetails().contains(null)) {
                    gallerydata.getDetails().remove(null);
                    imagegallaryadapter.notifyDataSetChanged();

                }
                if (response.isSuccessful()){
                    if (response.body().getStatus()) {
                        // Items are appended after the footer has been removed. For example, 10
                        // items plus a page of 10 gives 20.
                        gallerydata.getDetails().addAll(response.body().getDetails());
                        imagegallaryadapter.notifyDataSetChanged();
                        // The adapter is released for another load-more after a successful page
                        // or a network failure; error responses leave it as it was.
                        imagegallaryadapter.setLoaded();
                    }
                }

            }

            @Override
            public void onFailure(Call<Gallery> call, Throwable t) {
                if (load!=tabLoad) return;
                while (gallerydata.getDetails().contains(null)) {
                    gallerydata.getDetails().remove(null);
                    imagegallaryadapter.notifyDataSetChanged();
                }
                // Example: the listener raised the field to 2 and asked for page 2; a failure sets
                // it back to 1, so the next load-more asks for page 2 again.
                GallaryFragmentNew.this.currentPage=currentPage-1;
                imagegallaryadapter.setLoaded();
            }
        });
    }

    private void getVedioGallary() {
        currentPage=0;
        // Uses the same counter as the photo and poster loads, so switching between any two tabs
        // makes earlier answers stale.
        final int load=++tabLoad;
        // The video tab hides the grid and shows the list; the list's earlier adapter stays in
        // place until the new one is set.
        recyclerView.setVisibility(View.GONE);
        recyclerView2.setVisibility(View.VISIBLE);

        showProgressDialog();
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://gallery-api.example/Api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();
        RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
        Call<Vedio> call = retrofitInterface.getVideos("10",""+currentPage);

        call.enqueue(new Callback<Vedio>() {
            @Override
            public void onResponse(Call<Vedio> call, Response<Vedio> response) {
                if (load!=tabLoad) return;
                dismissProgressDialog();
                if (response.isSuccessful()){
                    if (response.body().getStatus()){
                        allvideos = response.body();
                        // Receives the videos list itself, so later appends to allvideos' list
                        // reach this adapter once it is notified.
                        vediogallaryadapter = new VedioGallaryAdaper(getActivity(),getFragmentManager(), response.body().getVideos(),3,GallaryFragmentNew.this,recyclerView2);
                        recyclerView2.setAdapter(vediogallaryadapter);
                        vediogallaryadapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                // Follows the same footer pattern as the photo listener: the first
                                // call adds a null footer and posts a refresh, and each call
                                // advances the page and requests it.
                                if (!allvideos.getVideos().contains(null)) {
                                    allvideos.getVideos().add(null);
                                    new Handler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            vediogallaryadapter.notifyDataSetChanged();

                                        }
                                    });
                                    currentPage++;
                                    getMorevideos(currentPage);

                                } else {
                                    currentPage++;
                                    getMorevideos(currentPage);
                                }
                            }
                        });
                    }
                }

            }

            @Override
            public void onFailure(Call<Vedio> call, Throwable t) {
                if (load!=tabLoad) return;
                dismissProgressDialog();
            }
        });

    }

    /**
     * page is the page to fetch, as passed by the listener after it raised currentPage.
     */
    private void getMorevideos(int page) {
        String pageno=Integer.toString(page);
        final int load=tabLoad;
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://gallery-api.example/Api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();
        RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
        Call<Vedio> call = retrofitInterface.getVideos("10",pageno);

        call.enqueue(new Callback<Vedio>() {
            @Override
            public void onResponse(Call<Vedio> call, Response<Vedio> response) {
                if (load!=tabLoad) return;
                // Clears every null footer before the success check, for the same reason as in
                // getMoregallery.
                while (allvideos.getVideos().contains(null)) {
                    allvideos.getVideos().remove(null);
                    vediogallaryadapter.notifyDataSetChanged();

                }

                if (response.isSuccessful()){
                    if (response.body().getStatus()){
                        allvideos.getVideos().addAll(response.body().getVideos());
                        vediogallaryadapter.notifyDataSetChanged();
                        vediogallaryadapter.setLoaded();
                    }
                }

            }

            @Override
            public void onFailure(Call<Vedio> call, Throwable t) {
                if (load!=tabLoad) return;
                while (allvideos.getVideos().contains(null)) {
                    allvideos.getVideos().remove(null);
                    vediogallaryadapter.notifyDataSetChanged();
                }
                // The parameter name differs from the field here, so this assignment reaches the
                // field directly. For example, a failed page 3 puts currentPage back to 2.
                currentPage=page-1;
                vediogallaryadapter.setLoaded();
            }
        });
    }

    private void initialzecomponents(View view) {
        recyclerView=(RecyclerView)view.findViewById(R.id.recyclerView);
        // Two columns for photos and posters.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));


        recyclerView2=(RecyclerView)view.findViewById(R.id.recyclerView2);
        // One column for videos.
        recyclerView2.setLayoutManager(new GridLayoutManager(getActivity(), 1));

        // These buttons are stored, but tab changes are handled through the checked id in the
        // group listener.
        btnPhotos=view.findViewById(R.id.btnPhotos);
        btnVideos=view.findViewById(R.id.btnVideos);
        btnPosters=view.findViewById(R.id.btnPosters);
        segmented2=view.findViewById(R.id.segmented2);
    }

    private void showProgressDialog() {
        // One dialog is made the first time it is needed and reused for every first-page load.
        // Because it cannot be cancelled, it stays up until a matching callback dismisses it.
        if (pDialog == null) {
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);

        }
        pDialog.show();

    }
    private void dismissProgressDialog() {
        // The check lets this be called when the dialog was never created or is already closed.
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }

}
