/*
 * Builds the about screen. After the layout is inflated and its views are bound, it requests the
 * about-us record once over Retrofit and fills the views from the first detail of the reply. That
 * detail supplies several parts: a description rendered as HTML, two name and designation pairs,
 * an embedded video and an optional testimonial list. The video's iframe source is pulled out and
 * wrapped in autoplaying player markup for a WebView. A progress dialog is shown before the
 * request and dismissed in both the success and failure callbacks, so it closes whichever way the
 * call ends.
 */
package com.branodex.git.vimukthiapp.Fragments;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Layout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.branodex.git.vimukthiapp.Activity.MainActivity1;
import com.branodex.git.vimukthiapp.Adapter.TestimonialAdapter;
import com.branodex.git.vimukthiapp.Interface.RetrofitInterface;
import com.branodex.git.vimukthiapp.Pojo.AboutDetail;
import com.branodex.git.vimukthiapp.Pojo.AboutUs;
import com.branodex.git.vimukthiapp.Pojo.AboutVideo;
import com.branodex.git.vimukthiapp.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AboutVimukthiFragment extends Fragment {
    private TextView txt_vimukthi;
    private TextView txt_name;
    private TextView txtname;
    private TextView txtdesignanation;
    private TextView txtname1;
    private TextView txtdesignanation1;
    /**
     * Created lazily by the first showProgressDialog call and reused after that.
     */
    private ProgressDialog pDialog;
    private TestimonialAdapter testimonialAdapter;
    private RecyclerView rvList;
    /**
     * Receives the generated player page that wraps the video extracted from the reply.
     */
    private WebView wv_vedio;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_vimukthi, container, false);
        ((MainActivity1) getActivity()).setTitle("About Vimukthi");
        txt_vimukthi = (TextView) view.findViewById(R.id.txt_vimukthi);
        wv_vedio = (WebView) view.findViewById(R.id.wv_vedio);
        txt_name = (TextView) view.findViewById(R.id.txt_name);
        txtname = (TextView) view.findViewById(R.id.txtname);
        txtdesignanation = (TextView) view.findViewById(R.id.txtdesignanation);
        rvList = (RecyclerView) view.findViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        txtdesignanation1 = (TextView) view.findViewById(R.id.txtdesignanation1);
        txtname1 = (TextView) view.findViewById(R.id.txtname1);
        // Called only after every view field is bound, because the asynchronous callback writes
        // into those fields.
        getAboutus();
        return view;
    }

    /*For filling data in about vimukthi fragment*/
    private void getAboutus() {
        // Shown before the call is queued; each of the two callbacks dismisses it first thing.
        showProgressDialog();
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.example/Api/")

                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();
        RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
        Call<AboutUs> call = retrofitInterface.getAboutUs();
        // enqueue runs the request off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread, which is why they can touch views directly.
        call.enqueue(new Callback<AboutUs>() {
            @Override
            public void onResponse(Call<AboutUs> call, final Response<AboutUs> response) {
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    // The screen is filled only when the HTTP status is successful and the body's
                    // status flag is true; otherwise the views keep their layout defaults. Every
                    // value comes from element 0 of the details list, and any further elements are
                    // ignored.
                    if (response.body().getStatus()) {
                        // Inter-word justification exists only from API 26, so older devices keep
                        // normal alignment.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            txt_vimukthi.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
                        }
                        // The flags overload of fromHtml was added in API 24; older versions fall
                        // back to the single-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            txt_vimukthi.setText(Html.fromHtml(response.body().getDetails().get(0).getDescription(), Html.FROM_HTML_MODE_COMPACT));
                        } else {
                            txt_vimukthi.setText(Html.fromHtml(response.body().getDetails().get(0).getDescription()));
                        }
                        txtname.setText(response.body().getDetails().get(0).getName());
                        txtdesignanation.setText(response.body().getDetails().get(0).getDesignation());
                        txtname1.setText(response.body().getDetails().get(0).getName1());
                        txtdesignanation1.setText(response.body().getDetails().get(0).getDesignation1());
                        txt_name.setText("Vimukthi");
                        wv_vedio.getSettings().setJavaScriptEnabled(true);

                        // pull the embed URL out of the iframe markup
                        Pattern p = Pattern.compile("src='([^']+)'");
                        // The pattern takes the first single-quoted src value: markup like <iframe
                        // src='X' ...> yields X. A double-quoted src does not match, and myURL
                        // then keeps its initial value.
                        Matcher m = p.matcher(response.body().getDetails().get(0).getVideos().get(0).getVideos());
                        String myURL = "";
                        if (m.find()) {
                            myURL = m.group(1);
                        }

                        wv_vedio.getSettings().setJavaScriptEnabled(true);
                        wv_vedio.getSettings().setAppCacheEnabled(true);
                        // A 1 percent initial scale, together with overview mode and a wide
                        // viewport, lets the WebView zoom out so the 1280 by 720 iframe fits the
                        // view width.
                        wv_vedio.setInitialScale(1);
                        wv_vedio.getSettings().setLoadWithOverviewMode(true);
                        wv_vedio.getSettings().setUseWideViewPort(true);
                        // let the video play without a user gesture where supported
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            // setMediaPlaybackRequiresUserGesture was added in API 17, so below
                            // that only a log line is written.
                            Log.i("GPSNETWORK", "<17");
                        } else {
                            Log.i("GPSNETWORK", Build.VERSION.SDK_INT + ">=17");
                            wv_vedio.getSettings().setMediaPlaybackRequiresUserGesture(false);
                        }
                        // The markup is written entity-escaped. Html.fromHtml below decodes it
                        // once, turning &lt; into <, so the WebView receives real tags. Once
                        // ready, the player is muted and then played, so it can start on its own.
                        String html = "&lt;html&gt;&lt;body style='margin:0px;padding:0px;'&gt;\n" +
                                "        &lt;script type='text/javascript' src='http://www.youtube.com/iframe_api'&gt;" +
                                "&lt;/script" +
                                "&gt;" +
                                "&lt;" +
                                "script" +
                                " type='text/javascript'&gt;\n" +
                                "                var player;\n" +
                                "        function onYouTubeIframeAPIReady()\n" +
                                "        {player=new YT.Player('playerId',{events:{onReady:onPlayerReady}})}\n" +
                                "        function onPlayerReady(event){player.mute();player.setVolume(0);player" +
                                ".playVideo();}\n" +
                                "        &lt;/script&gt;\n" +
                                "        &lt;iframe id='playerId' type='text/html' width='" + 1280 +
                                "' height='" + 720 + "'\n " +
                                "       src=\"" + encodeAttributeValue(myURL) + "?enablejsapi=1&amp;rel=0&amp;playsinline=1&amp;autoplay=1&amp;showinfo=0&amp;autohide=1&amp;controls=0&amp;modestbranding=1\" frameborder='0'&gt;\n" +
                                "        &lt;/body&gt;&lt;/html&gt;";
                        System.out.println("myURL........" + html);
                        // Concatenating with the empty string turns the Spanned from fromHtml into
                        // its plain text, so the decoded tags reach loadData. For example,
                        // &amp;rel=0 in the query arrives as &rel=0.
                        wv_vedio.loadData("" + Html.fromHtml(html), "text/html", "UTF-8");
                        // The testimonial list gets an adapter only when the message list is
                        // non-null and non-empty; otherwise the RecyclerView has no adapter and
                        // shows no rows.
                        if (response.body().getDetails().get(0).getMessagePublic() != null && response.body().getDetails().get(0).getMessagePublic().size() > 0) {
                            testimonialAdapter = new TestimonialAdapter(getActivity(), getFragmentManager(), response.body().getDetails().get(0).getMessagePublic());
                            rvList.setAdapter(testimonialAdapter);
                        }
                    }
                }


            }


            @Override
            public void onFailure(Call<AboutUs> call, Throwable t) {
                // Only the dialog is closed; no error is shown and the views keep their defaults.
                dismissProgressDialog();
            }
        });
    }


    /*Encodes a value for the player markup, which is decoded once by Html.fromHtml before loading*/
    private static String encodeAttributeValue(String value) {
        // Existing entities are decoded first so they are not escaped twice. The value is then
        // encoded twice: fromHtml removes one layer, and the WebView reads the other. Example:
        // "a&b" becomes "a&amp;amp;b", then "a&amp;b" after fromHtml, then "a&b" as the attribute
        // value.
        String decoded = Html.fromHtml(value).toString();
        return TextUtils.htmlEncode(TextUtils.htmlEncode(decoded));
    }

    /*Show progress dialog for indicate loading*/

    private void showProgressDialog() {
        // The dialog is built once and shown again on later calls. It is not cancelable, so it
        // stays up until a callback dismisses it.
        if (pDialog == null) {
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
        }
        pDialog.show();
    }

    /*for cancel progress dialog*/
    private void dismissProgressDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }
}
