/*
 * Holds the club list reply: a status flag and the club entries. Tests build it straight from JSON
 * with Gson, where a missing details key leaves the empty list.
 */
package com.branodex.git.vimukthiapp.Pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Response of view_clubs.aspx. */
public class ViewClubs implements Serializable {
    private static final long serialVersionUID = 1L;
    private boolean status;
    private List<ViewClubDetail> details = new ArrayList<>();

    public boolean getStatus() {
        return status;
    }

    public List<ViewClubDetail> getDetails() {
        return details;
    }
}
