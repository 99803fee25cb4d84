/*
 * Holds the profile edit reply's success flag and message text.
 */
package com.branodex.git.vimukthiapp.Pojo;

/** Response of edit_club.aspx. */
public class ProfileEdit {
    private boolean status;
    private String message;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
