/*
 * Holds the upload reply's success flag and message; the flag reads false when the reply omits it.
 */
package com.branodex.git.vimukthiapp.Pojo;

/** Response of add_club_activities.aspx. */
public class Fileupload {
    private boolean status;
    private String message;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
