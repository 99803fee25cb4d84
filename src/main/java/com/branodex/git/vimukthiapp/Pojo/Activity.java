package com.branodex.git.vimukthiapp.Pojo;

import java.util.ArrayList;
import java.util.List;

/** Response of view_activities.aspx and activities_more.aspx. */
public class Activity {
    private boolean status;
    private List<ActivityDetail> details = new ArrayList<>();

    public boolean getStatus() {
        return status;
    }

    public List<ActivityDetail> getDetails() {
        return details;
    }
}
