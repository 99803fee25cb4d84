/*
 * Holds the status flag and TrendingDetail list; the list starts empty, so a reply without details
 * yields no items rather than null.
 */
package com.branodex.git.vimukthiapp.Pojo;

import java.util.ArrayList;
import java.util.List;

/** Response of view_trending_activities.aspx. */
public class Trending {
    private boolean status;
    private List<TrendingDetail> details = new ArrayList<>();

    public boolean getStatus() {
        return status;
    }

    public List<TrendingDetail> getDetails() {
        return details;
    }
}
