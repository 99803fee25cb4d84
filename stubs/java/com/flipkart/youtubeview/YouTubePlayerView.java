// Stand-in for the unserved com.flipkart.youtubeview library (its inline YouTube player):
// this view keeps the video id and shows the video's thumbnail only; it plays nothing.
package com.flipkart.youtubeview;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.flipkart.youtubeview.models.ImageLoader;

public class YouTubePlayerView extends FrameLayout {

    /** Player events; the callers pass null. */
    public interface YouTubeEventListener {
    }

    private final ImageView thumbnail;
    private String videoId;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        thumbnail = new ImageView(context);
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbnail, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void initPlayer(String apiKey, String videoId, String webViewUrl, int playerType,
                           YouTubeEventListener listener, Fragment fragment, ImageLoader imageLoader) {
        this.videoId = videoId;
        if (imageLoader != null && videoId != null) {
            int height = getHeight() > 0 ? getHeight() : 300;
            int width = getWidth() > 0 ? getWidth() : 400;
            // http: the JVM proxy setting (and so the API stand-in) serves plain http only
            imageLoader.loadImage(thumbnail, "http://img.youtube.com/vi/" + videoId + "/0.jpg", height, width);
        }
    }

    public String getVideoId() {
        return videoId;
    }
}
