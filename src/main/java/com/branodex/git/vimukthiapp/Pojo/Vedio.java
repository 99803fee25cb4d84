/*
 * Holds the status flag and a list of HomeVideo entries, the same type HomeDashBoard uses for its
 * videos.
 */
package com.branodex.git.vimukthiapp.Pojo;

import java.util.ArrayList;
import java.util.List;

/** Response of video.aspx. */
public class Vedio {
    private boolean status;
    private List<HomeVideo> videos = new ArrayList<>();

    public boolean getStatus() {
        return status;
    }

    public List<HomeVideo> getVideos() {
        return videos;
    }
}
