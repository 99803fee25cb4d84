package com.branodex.git.vimukthiapp.Pojo;

import java.util.ArrayList;
import java.util.List;

/** Response of about_us.aspx. */
public class AboutUs {
    private boolean status;
    private List<AboutDetail> details = new ArrayList<>();

    public boolean getStatus() {
        return status;
    }

    public List<AboutDetail> getDetails() {
        return details;
    }
}
