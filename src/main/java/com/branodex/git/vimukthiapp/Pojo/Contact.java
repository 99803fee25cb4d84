package com.branodex.git.vimukthiapp.Pojo;

import java.util.ArrayList;
import java.util.List;

/** Response of contact.aspx. */
public class Contact {
    private boolean status;
    private List<ContactDetail> details = new ArrayList<>();

    public boolean getStatus() {
        return status;
    }

    public List<ContactDetail> getDetails() {
        return details;
    }
}
