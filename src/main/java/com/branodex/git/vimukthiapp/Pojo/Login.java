/*
 * Holds the login reply's success flag and the list of ClubDetail entries; a reply without
 * clubDetails gives an empty list.
 */
package com.branodex.git.vimukthiapp.Pojo;

import java.util.ArrayList;
import java.util.List;

/** Response of club_login.aspx. */
public class Login {
    private boolean status;
    private List<ClubDetail> clubDetails = new ArrayList<>();

    public boolean getStatus() {
        return status;
    }

    public List<ClubDetail> getClubDetails() {
        return clubDetails;
    }
}
