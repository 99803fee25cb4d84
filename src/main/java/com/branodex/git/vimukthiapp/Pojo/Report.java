/*
 * Holds a success flag and a message string; a missing status reads as false.
 */
package com.branodex.git.vimukthiapp.Pojo;

/** Response of report.aspx and add_message.aspx. */
public class Report {
    private boolean status;
    private String message;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
