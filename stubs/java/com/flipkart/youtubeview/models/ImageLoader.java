package com.flipkart.youtubeview.models;

import android.support.annotation.NonNull;
import android.widget.ImageView;

/** Loads an image URL into an ImageView (stand-in for the unserved youtubeview library). */
public interface ImageLoader {
    void loadImage(@NonNull ImageView imageView, @NonNull String url, int height, int width);
}
