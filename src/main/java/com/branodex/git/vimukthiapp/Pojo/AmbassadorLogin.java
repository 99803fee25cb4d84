package com.branodex.git.vimukthiapp.Pojo;

import java.util.ArrayList;
import java.util.List;

/** Response of ambassador_login.aspx. */
public class AmbassadorLogin {
    private boolean status;
    private List<AmbassadorDetail> ambassadorDetails = new ArrayList<>();

    public boolean getStatus() {
        return status;
    }

    public List<AmbassadorDetail> getAmbassadorDetails() {
        return ambassadorDetails;
    }
}
