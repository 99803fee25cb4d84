/*
 * Loads the first page of district messages into a RecyclerView through MessageAdapter. When the
 * adapter signals load-more, the next page is requested and appended into the same list object the
 * adapter displays. message, messageAdapter and currentPage are shared across these callbacks. A
 * null element in that list marks the loading row: onLoadMore adds it and getMoreMessages removes
 * it before appending. getMessages must succeed first, since getMoreMessages uses the message and
 * messageAdapter it sets.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.branodex.git.vimukthiapp.Activity.MainActivity1;
import com.branodex.git.vimukthiapp.Adapter.MessageAdapter;
import com.branodex.git.vimukthiapp.Interface.OnLoadMoreListener;
import com.branodex.git.vimukthiapp.Interface.RetrofitInterface;
import com.branodex.git.vimukthiapp.Pojo.Message;
import com.branodex.git.vimukthiapp.Pojo.MessageDetail;
import com.branodex.git.vimukthiapp.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The messages for the logged-in user's district (preference "district_id"), ten per page,
 * fetching further pages as the list scrolls.
 */
public class MessageFragment extends Fragment {

    private RecyclerView rv_list;
    private ProgressDialog pDialog;
    private MessageAdapter messageAdapter;
    /** The response the adapter shows; its getNewsDetails() list gets the later pages. */
    private Message message;
    /**
     * Null when the preference is absent; it is passed to getMessage unchanged.
     */
    private String districtId;
    /**
     * Zero-based page index: it rises by one on each load-more and steps back when a page request
     * fails.
     */
    private int currentPage;

    public MessageFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        ((MainActivity1) getActivity()).setTitle("Messages");

        rv_list = (RecyclerView) view.findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        districtId = prefs.getString("district_id", null);

        getMessages();
        return view;
    }

    private RetrofitInterface api() {
        // A new Retrofit instance with the default OkHttp client is built on every call.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://clubs-api.example/Api/").addConverterFactory(GsonConverterFactory.create()).build();
        return retrofit.create(RetrofitInterface.class);
    }

    /**
     * Page 0. A false status leaves the list empty; the toast appears only for an unsuccessful
     * HTTP response.
     */
    private void getMessages() {
        // Resets paging so a fresh load always starts from page 0.
        currentPage = 0;
        showProgressDialog();
        // Paging values go as strings: "10" matches the ten-per-page size and "0" is the first
        // page, the same as currentPage.
        api().getMessage(districtId, "10", "0").enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                dismissProgressDialog();
                // The dialog is closed first; a detached fragment then skips all view work.
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().getStatus() && response.body().getNewsDetails() != null) {
                        message = response.body();
                        // The adapter holds this same Message object, so items added to
                        // getNewsDetails() later appear after notifyDataSetChanged.
                        messageAdapter = new MessageAdapter(getActivity(), getFragmentManager(), message, rv_list);
                        rv_list.setAdapter(messageAdapter);
                        // An empty first page registers no listener, so paging never starts.
                        if (!message.getNewsDetails().isEmpty()) {
                            messageAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                                @Override
                                public void onLoadMore() {
                                    // At most one null marker: it shows the loading row until the
                                    // page arrives. The notify is posted to run after the scroll.
                                    if (message.getNewsDetails().contains(null)) {
                                        return;
                                    }
                                    message.getNewsDetails().add(null);
                                    new Handler().post(new Runnable() {
                                        public void run() {
                                            messageAdapter.notifyDataSetChanged();
                                        }
                                    });
                                    // After the first page currentPage goes from 0 to 1, so page
                                    // "1" is requested.
                                    currentPage = currentPage + 1;
                                    getMoreMessages(currentPage);
                                }
                            });
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "something wrong, try again later", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {
                // On failure no toast is shown and no adapter is set, so the list stays blank.
                t.printStackTrace();
                dismissProgressDialog();
            }
        });
    }

    /**
     * Removes the loading row and appends the page. An empty, failed or false-status page ends
     * paging (setLoaded is not called), so the list stops asking at its end.
     */
    private void getMoreMessages(final int page) {
        api().getMessage(districtId, "10", "" + page).enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                // Works on the shared list in place; this callback has no isAdded check.
                List<MessageDetail> list = message.getNewsDetails();
                // remove(null) drops only one occurrence, so the loop repeats until no marker is
                // left.
                while (list.contains(null)) {
                    list.remove(null);
                }
                // Notifies at once so the loading row disappears even when nothing is appended.
                messageAdapter.notifyDataSetChanged();
                if (response.isSuccessful() && response.body() != null && response.body().getStatus()
                        && response.body().getNewsDetails() != null && !response.body().getNewsDetails().isEmpty()) {
                    list.addAll(response.body().getNewsDetails());
                    messageAdapter.notifyDataSetChanged();
                    messageAdapter.setLoaded();
                }
            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {
                t.printStackTrace();
                List<MessageDetail> list = message.getNewsDetails();
                while (list.contains(null)) {
                    list.remove(null);
                }
                messageAdapter.notifyDataSetChanged();
                // Steps currentPage back to page - 1, so the same page is requested on the next
                // onLoadMore; a failed page 3 leaves currentPage at 2.
                currentPage = page - 1;
            }
        });
    }

    private void showProgressDialog() {
        // Created once and reused, then shown again on each call.
        if (pDialog == null) {
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
        }
        pDialog.show();
    }

    private void dismissProgressDialog() {
        // The checks let the callbacks call this whether or not the dialog was ever created or is
        // still up.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }
}
