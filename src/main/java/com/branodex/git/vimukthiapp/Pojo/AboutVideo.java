package com.branodex.git.vimukthiapp.Pojo;

/** Iframe markup holding src='...'. */
public class AboutVideo {
    private String videos;

    public String getVideos() {
        return videos;
    }
}
