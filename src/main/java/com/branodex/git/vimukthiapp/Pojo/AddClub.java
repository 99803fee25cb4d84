package com.branodex.git.vimukthiapp.Pojo;

/** Response of add_club.aspx and add_ambassador.aspx. */
public class AddClub {
    private boolean status;
    private String message;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
