/*
 * Gathers the whole home screen answer in one object: a status flag plus four lists of news items,
 * trending activities, videos and activities. Each list starts empty, so a section the reply
 * leaves out reads as an empty list rather than null when bound by Gson.
 */
package com.branodex.git.vimukthiapp.Pojo;

import java.util.ArrayList;
import java.util.List;

/** Response of dashboard.aspx. */
public class HomeDashBoard {
    private boolean status;
    private List<NewsDetail> newsDetails = new ArrayList<>();
    private List<HomeTrending> trendingActivities = new ArrayList<>();
    private List<HomeVideo> videos = new ArrayList<>();
    private List<HomeActivity> activities = new ArrayList<>();

    public boolean getStatus() {
        return status;
    }

    public List<NewsDetail> getNewsDetails() {
        return newsDetails;
    }

    public List<HomeTrending> getTrendingActivities() {
        return trendingActivities;
    }

    public List<HomeVideo> getVideos() {
        return videos;
    }

    public List<HomeActivity> getActivities() {
        return activities;
    }
}
