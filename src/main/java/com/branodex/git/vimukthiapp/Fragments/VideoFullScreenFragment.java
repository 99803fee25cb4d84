/*
 * Plays one YouTube video under its title. onCreateView reads the "id" argument as a video URL and
 * the "title" argument. It extracts the video id with getYouTubeId and starts the player view with
 * that id, passing imageLoader so thumbnails are drawn through Picasso. Without arguments, the
 * view is returned with the title left as the layout sets it and no player set up.
 */
package com.branodex.git.vimukthiapp.Fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.flipkart.youtubeview.YouTubePlayerView;
import com.flipkart.youtubeview.models.ImageLoader;
import com.branodex.git.vimukthiapp.Activity.MainActivity1;
import com.branodex.git.vimukthiapp.Constants;
import com.branodex.git.vimukthiapp.R;
import com.squareup.picasso.Picasso;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoFullScreenFragment extends Fragment {
    private YouTubePlayerView playerView;
    private TextView txtTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_video_full_screen, container, false);

        ((MainActivity1) getActivity()).setTitle("Vimukthi");
        txtTitle=(TextView) view.findViewById(R.id.txtTitle);
        playerView = (YouTubePlayerView) view.findViewById(R.id.youtube_player_view);
        if (getArguments() != null) {
            String url = getArguments().getString("id");
            String title=getArguments().getString("title");
            txtTitle.setText(title);
            // If the URL holds no recognized id, getYouTubeId returns the string "error", and that
            // string is passed to the player as the id.
            String vedioid=getYouTubeId(url);
            playerView.initPlayer(Constants.API_KEY, vedioid, "https://cdn.rawgit.com/flipkart-incubator/inline-youtube-view/60bae1a1/youtube-android/youtube_iframe_player.html", 3, null, this, imageLoader);
        }

        return view;
    }

    private ImageLoader imageLoader = new ImageLoader() {
        @Override
        public void loadImage(@NonNull ImageView imageView, @NonNull String thumbnailUrl, int height, int width) {
            // Scales the thumbnail to the requested width and height, then center-crops it to fill
            // the view.
            Picasso.with(imageView.getContext()).load(thumbnailUrl).resize(width, height).centerCrop().into(imageView);
        }
    };

    private String getYouTubeId (String youTubeUrl) {
        // The lookbehind starts the match right after youtu.be/, watch?v=, /videos/ or embed/. The
        // id runs up to the first #, & or ?, and only the first match is used. Example: a URL
        // ending in watch?v=abc123&t=5 yields abc123.
        String pattern = "(?<=youtu.be/|watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(youTubeUrl);
        if(matcher.find()){
            return matcher.group();
        } else {
            return "error";
        }
    }
}
