/*
 * Shows HomeVideo items as rows holding an inline YouTube player, a title, a date and a share
 * icon. On each bind the item's image field is treated as a YouTube URL, and getYouTubeId pulls
 * the video id out of it with a regex. The player is started with that id, the API key from
 * Constants, the hosting HomeFragmentnew and the Picasso-backed imageLoader for thumbnails.
 * Tapping the row opens VideoFullScreenFragment in fl_container, and the share icon opens a
 * plain-text chooser. The url field is overwritten by each bind, so it holds only the last bound
 * item's URL.
 */
package com.branodex.git.vimukthiapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flipkart.youtubeview.YouTubePlayerView;
import com.flipkart.youtubeview.models.ImageLoader;
import com.branodex.git.vimukthiapp.Constants;
import com.branodex.git.vimukthiapp.Fragments.HomeFragmentnew;
import com.branodex.git.vimukthiapp.Fragments.VideoFullScreenFragment;
import com.branodex.git.vimukthiapp.Pojo.HomeVideo;
import com.branodex.git.vimukthiapp.R;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HomeVedioAdapter extends RecyclerView.Adapter<HomeVedioAdapter.ViewHolder>  {
    private final FragmentActivity context;
    private final FragmentManager fragmentmanager;
    private final List<HomeVideo> vedios;
    /**
     * Handed to every initPlayer call along with the player settings.
     */
    private HomeFragmentnew homeFragmentnew;
    /**
     * Overwritten on each bind just before the video id is parsed from it.
     */
    private String url;
    private String vedioid;

    public HomeVedioAdapter(FragmentActivity context, FragmentManager fragmentmanager, List<HomeVideo> vedios, HomeFragmentnew homeFragmentnew) {

        this.context=context;
        this.fragmentmanager=fragmentmanager;
        this.vedios=vedios;
        this.homeFragmentnew = homeFragmentnew;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context and attachToRoot false, leaving the attach to
        // RecyclerView.
        Context context=parent.getContext();
        LayoutInflater layoutInflater=LayoutInflater.from(context);
        View view=layoutInflater.inflate(R.layout.home_vedio_row,parent,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        YouTubePlayerView youTubePlayerView = holder.playerView;
        // Every visibility is set again per bind because holders are recycled. The player is shown
        // here and hidden again below if the item has no URL.
        holder.iv_more.setVisibility(View.GONE);
        holder.ivShare.setVisibility(View.VISIBLE);
        youTubePlayerView.setVisibility(View.VISIBLE);
        // The player and the row click handler are set only when the image field is non-null. That
        // field carries the video URL the id is parsed from. Rows without it hide the player and
        // drop the click handler a reused holder had.
        if(vedios.get(position).getImage()!= null){
            url=vedios.get(position).getImage();

            // If the URL holds none of the id patterns, getYouTubeId returns the string "error",
            // and the player receives that string.
            youTubePlayerView.initPlayer(Constants.API_KEY,
                    getYouTubeId(url),
                    "https://cdn.rawgit.com/flipkart-incubator/inline-youtube-view/60bae1a1/youtube-android/youtube_iframe_player.html",
                    3,
                    null,
                    homeFragmentnew, imageLoader);

            holder.llvedio.setOnClickListener(new View.OnClickListener() {
                private String videoId;
                private String imageUrl;

                @Override
                               public void onClick(View v) {
                                   // The full URL, not the parsed id, goes under "id", with the
                                   // heading under "title". The URL is read from the list at tap
                                   // time rather than from the url field, which a later bind may
                                   // have changed.
                                   imageUrl = vedios.get(position).getImage();

                                   VideoFullScreenFragment videoFullScreen=new VideoFullScreenFragment();
                                   Bundle bundle=new Bundle();
                                   bundle.putString("id",imageUrl);
                                   bundle.putString("title",vedios.get(position).getHeading());
                                   videoFullScreen.setArguments(bundle);
                                   fragmentmanager.beginTransaction().replace(R.id.fl_container,videoFullScreen).addToBackStack("").commit();

                               }
                           }

            );} else {
            youTubePlayerView.setVisibility(View.GONE);
            holder.llvedio.setOnClickListener(null);
        }

        // A null heading or date is written as "" so a reused row never keeps an earlier item's text.
        if(vedios.get(position).getHeading() != null){
            holder.txtTitle.setText(vedios.get(position).getHeading());
        } else {
            holder.txtTitle.setText("");
        }
        if(vedios.get(position).getAddedon() != null){
            holder.txtDate.setText(vedios.get(position).getAddedon());
        } else {
            holder.txtDate.setText("");
        }

        // The message is heading, URL and description joined by spaces, with null parts rendered
        // as the word null. Any exception is printed, and the tap is otherwise ignored.
        holder.ivShare.setOnClickListener(new View.OnClickListener() {
            private String msg;

            @Override
            public void onClick(View view) {

                try {
                    msg = vedios.get(position).getHeading()+" "+vedios.get(position).getImage()+" "+vedios.get(position).getDescription();
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "My application name");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
                    context.startActivity(Intent.createChooser(sendIntent, "choose one"));
                } catch(Exception e) {
                    e.printStackTrace();
                }



            }
        });

    }

    // Extracts the video id from a YouTube URL, or "error" if none is found
    private String getYouTubeId (String youTubeUrl) {
        // The lookbehind accepts text that follows youtu.be/, watch?v=, /videos/ or embed/ and
        // takes characters up to the first #, & or ?. A URL ending in watch?v=XYZ&list=L gives
        // XYZ, and one ending in youtu.be/abc?t=5 gives abc; find keeps only the first such match.
        String pattern = "(?<=youtu.be/|watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(youTubeUrl);
        if(matcher.find()){
            return matcher.group();
        } else{
            return "error";
        }
    }

    @Override
    public int getItemCount() {
        // Row count equals the size of the video list.
        return vedios.size();
    }


    /**
     * Holds the player and five other views of a home_vedio_row. Here the date view's id is
     * txt_date.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final YouTubePlayerView playerView;
        private final LinearLayout llvedio;
        private final TextView txtDate;
        private final TextView txtTitle;
        private final ImageView ivShare;
        private final ImageView iv_more;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            playerView=(YouTubePlayerView)itemView.findViewById(R.id.youtube_player_view);
            llvedio=(LinearLayout)itemView.findViewById(R.id.llvedio);
            txtDate=(TextView)itemView.findViewById(R.id.txt_date);
            txtTitle=(TextView)itemView.findViewById(R.id.txtTitle);
            ivShare=(ImageView)itemView.findViewById(R.id.ivShare);
            iv_more=(ImageView)itemView.findViewById(R.id.iv_more);

        }
    }
    /**
     * The field initializer runs during construction, so the loader is ready before the first bind
     * even though it is declared last. The player calls it with a thumbnail URL and a target size,
     * and Picasso resizes to width by height and center-crops to fill the view.
     */
    private ImageLoader imageLoader = new ImageLoader() {
        @Override
        public void loadImage(@NonNull ImageView imageView, @NonNull String url, int height, int width) {
            Picasso.with(imageView.getContext()).load(url).resize(width, height).centerCrop().into(imageView);
        }
    };
}
