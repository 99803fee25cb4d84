package com.branodex.git.vimukthiapp.Pojo;

import java.util.ArrayList;
import java.util.List;

/** Response of view_ambassador.aspx. */
public class AmbassadorPojo {
    private boolean status;
    private List<AmbassadorDetails> details = new ArrayList<>();

    public boolean getStatus() {
        return status;
    }

    public List<AmbassadorDetails> getDetails() {
        return details;
    }
}
