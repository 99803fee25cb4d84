/*
 * Shows one dashboard entry read from the "key" argument. It sets the title, date and description,
 * then shows an image for type "activity" or an autoplaying muted video for type "video"; other
 * types show the text only. For video, the embed URL is pulled from iframe markup in the image
 * field and placed into an HTML page built around the YouTube IFrame player API, which the WebView
 * loads.
 */
package com.branodex.git.vimukthiapp.Fragments;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.branodex.git.vimukthiapp.Pojo.DashboardDetail;
import com.branodex.git.vimukthiapp.R;
import com.squareup.picasso.Picasso;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HomeListDetailFragment extends Fragment {
    private TextView tvTitle,tvDate,tvDescription;
    private ImageView ivImage;
    private WebView wvVedio;
    private DashboardDetail dashboard;
    public HomeListDetailFragment() {
        // Required empty public constructor
    }
    /**
     * The lint warning is suppressed because the video page needs script to drive the player API.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View view = inflater.inflate(R.layout.fragment_home_list_detail, container, false);
       initialise_components(view);
        if (getArguments() != null) {
            // The argument must be a DashboardDetail stored with putSerializable under "key"; the
            // fields are read right away with no null check.
            dashboard = (DashboardDetail) getArguments().getSerializable("key");
            tvTitle.setText(dashboard.getHeading());
            tvDate.setText(dashboard.getAddedon());

            tvDescription.setText(dashboard.getDescription());
            // getType() must be non-null. The match ignores case, so "Video" and "VIDEO" also take
            // the video branch.
            if (dashboard.getType().equalsIgnoreCase("activity")){
                ivImage.setVisibility(View.VISIBLE);
                // Picasso fetches the image asynchronously and sets it into the ImageView once it
                // has loaded.
                Picasso.with(getContext()).load(dashboard.getImage()).into(ivImage);

            }else if (dashboard.getType().equalsIgnoreCase("video")){
                wvVedio.setVisibility(View.VISIBLE);
                wvVedio.getSettings().setJavaScriptEnabled(true);
                // Pull the embed URL out of the iframe markup stored in the image field
                Pattern pattern = Pattern.compile("src='([^\']+)'");
                Matcher matcher = pattern.matcher(dashboard.getImage());
                // Only the first single-quoted src counts. For src='A' the result is A; with a
                // double-quoted src, or no src at all, video is empty and the iframe gets only the
                // query string.
                String video = matcher.find() ? matcher.group(1) : "";
                // The markup below is decoded once by Html.fromHtml, so the URL is encoded twice
                // to reach the WebView as an attribute-encoded value
                String videoAttr = TextUtils.htmlEncode(TextUtils.htmlEncode(video));
                wvVedio.getSettings().setJavaScriptEnabled(true);
                wvVedio.getSettings().setAppCacheEnabled(true);
                // Scale 1 together with overview mode and a wide viewport shrinks the 1280x720
                // iframe to fit the WebView's width.
                wvVedio.setInitialScale(1);
                wvVedio.getSettings().setLoadWithOverviewMode(true);
                wvVedio.getSettings().setUseWideViewPort(true);
                // setMediaPlaybackRequiresUserGesture exists only from API 17, so older versions
                // skip it. Allowing playback without a tap is what lets onPlayerReady start the
                // video.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    Log.i("GPSNETWORK", "<17");
                } else {
                    Log.i("GPSNETWORK", Build.VERSION.SDK_INT + ">=17");
                    wvVedio.getSettings().setMediaPlaybackRequiresUserGesture(false);
                }
                // The page is written entity-escaped and turned into real markup by Html.fromHtml.
                // Its script builds a player on the iframe with id playerId and, once the player
                // is ready, mutes it and starts playback, in line with the autoplay and controls=0
                // query flags.
                String html = "&lt;html&gt;&lt;body style='margin:0px;padding:0px;'&gt;\n" +
                        "        &lt;script type='text/javascript' src='https://www.youtube.com/iframe_api'&gt;&lt;/script&gt;" +
                        "&lt;script type='text/javascript'&gt;\n" +
                        "                var player;\n" +
                        "        function onYouTubeIframeAPIReady()\n" +
                        "        {player=new YT.Player('playerId',{events:{onReady:onPlayerReady}})}\n" +
                        "        function onPlayerReady(event){player.mute();player.setVolume(0);player.playVideo();}\n" +
                        "        &lt;/script&gt;\n" +
                        "        &lt;iframe id='playerId' type='text/html' width='1280' height='720'\n" +
                        "        src=\"" + videoAttr + "?enablejsapi=1&amp;rel=0&amp;playsinline=1&amp;autoplay=1&amp;showinfo=0&amp;autohide=1&amp;controls=0&amp;modestbranding=1\" frameborder='0'&gt;\n" +
                        "        &lt;/body&gt;&lt;/html&gt;";
                System.out.println("myURL........" + html);
                // Concatenating with "" turns the Spanned into plain text, giving the unescaped
                // HTML that loadData renders as UTF-8.
                wvVedio.loadData(""+ Html.fromHtml(html), "text/html", "UTF-8");
            }
        }
        return view;
    }

    private void initialise_components(View view) {
      tvTitle=(TextView)view.findViewById(R.id.tvTitle);
      tvDate=(TextView)view.findViewById(R.id.tvDate);
      tvDescription=(TextView)view.findViewById(R.id.tvDescription);
      ivImage=(ImageView)view.findViewById(R.id.ivImage);
      wvVedio = (WebView)view.findViewById(R.id.wvVedio);
    }

}
