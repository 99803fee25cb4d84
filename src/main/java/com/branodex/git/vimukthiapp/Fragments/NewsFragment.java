package com.branodex.git.vimukthiapp.Fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.branodex.git.vimukthiapp.Activity.MainActivity1;
import com.branodex.git.vimukthiapp.Adapter.NewsAdapter;
import com.branodex.git.vimukthiapp.Interface.OnLoadMoreListener;
import com.branodex.git.vimukthiapp.Interface.RetrofitInterface;
import com.branodex.git.vimukthiapp.Pojo.News;
import com.branodex.git.vimukthiapp.Pojo.NewsDetail;
import com.branodex.git.vimukthiapp.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * All news, ten per page, fetching further pages as the list scrolls. The search box's keyboard
 * search action reloads the first page with its text as the key; later pages keep that key.
 */
public class NewsFragment extends Fragment {

    private RecyclerView rv_list;
    private EditText edt_search;
    private ProgressDialog pDialog;
    private NewsAdapter newsAdapter;
    /** The list the adapter shows; a null entry is the loading row. Replaced on every reload. */
    private List<NewsDetail> details;
    private String key = "";
    private int currentPage;

    public NewsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news1, container, false);
        ((MainActivity1) getActivity()).setTitle("News");

        rv_list = (RecyclerView) view.findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        edt_search = (EditText) view.findViewById(R.id.edt_search);
        // News has no club or ambassador filter.
        view.findViewById(R.id.ll_clubs).setVisibility(View.GONE);
        view.findViewById(R.id.edt_select_club).setVisibility(View.GONE);
        view.findViewById(R.id.edt_select_ambassador).setVisibility(View.GONE);

        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });

        getList();
        return view;
    }

    private void search() {
        key = edt_search.getText().toString().trim();
        getList();
    }

    private RetrofitInterface api() {
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://clubs-api.example/Api/").addConverterFactory(GsonConverterFactory.create()).build();
        return retrofit.create(RetrofitInterface.class);
    }

    /**
     * Clears the list and loads page 0 for the current key. A false status leaves the list empty;
     * the toast appears only for an unsuccessful HTTP response.
     */
    private void getList() {
        rv_list.setAdapter(null);
        // Each NewsAdapter adds its own scroll listener; drop the ones of earlier lists.
        rv_list.clearOnScrollListeners();
        details = null;
        currentPage = 0;
        showProgressDialog();
        api().news("10", "0", key).enqueue(new Callback<News>() {
            @Override
            public void onResponse(Call<News> call, Response<News> response) {
                dismissProgressDialog();
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().getStatus()) {
                        details = new ArrayList<>();
                        if (response.body().getDetails() != null) {
                            details.addAll(response.body().getDetails());
                        }
                        newsAdapter = new NewsAdapter(getActivity(), getFragmentManager(), details, rv_list);
                        rv_list.setAdapter(newsAdapter);
                        if (!details.isEmpty()) {
                            newsAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                                @Override
                                public void onLoadMore() {
                                    // At most one null marker: it shows the loading row until the
                                    // page arrives. The notify is posted to run after the scroll.
                                    if (details == null || details.contains(null)) {
                                        return;
                                    }
                                    details.add(null);
                                    new Handler().post(new Runnable() {
                                        public void run() {
                                            newsAdapter.notifyDataSetChanged();
                                        }
                                    });
                                    currentPage = currentPage + 1;
                                    getMoreNews(currentPage);
                                }
                            });
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "something wrong, try again later", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<News> call, Throwable t) {
                t.printStackTrace();
                dismissProgressDialog();
            }
        });
    }

    /**
     * Fetches one more page for the same key, removes the loading row and appends the page. An
     * empty, failed or false-status page ends paging (setLoaded is not called), so the list stops
     * asking at its end. A response for a list that a new search has replaced is dropped.
     */
    private void getMoreNews(final int page) {
        final List<NewsDetail> target = details;
        final NewsAdapter adapter = newsAdapter;
        api().news("10", "" + page, key).enqueue(new Callback<News>() {
            @Override
            public void onResponse(Call<News> call, Response<News> response) {
                if (target != details) {
                    return;
                }
                while (target.contains(null)) {
                    target.remove(null);
                }
                adapter.notifyDataSetChanged();
                if (response.isSuccessful() && response.body() != null && response.body().getStatus()
                        && response.body().getDetails() != null && !response.body().getDetails().isEmpty()) {
                    target.addAll(response.body().getDetails());
                    adapter.notifyDataSetChanged();
                    adapter.setLoaded();
                }
            }

            @Override
            public void onFailure(Call<News> call, Throwable t) {
                t.printStackTrace();
                if (target != details) {
                    return;
                }
                while (target.contains(null)) {
                    target.remove(null);
                }
                adapter.notifyDataSetChanged();
                currentPage = page - 1;
            }
        });
    }

    private void showProgressDialog() {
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
}
