package com.branodex.git.vimukthiapp.Pojo;

import java.util.ArrayList;
import java.util.List;

/** Response of edit_ambassador.aspx. */
public class AmbassadorEdit {
    private boolean status;
    private String message;
    private List<AmbassadorDetail> ambassadorDetails = new ArrayList<>();

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<AmbassadorDetail> getAmbassadorDetails() {
        return ambassadorDetails;
    }
}
