/*
 * Holds a status flag and a message string from the version check reply.
 */
package com.branodex.git.vimukthiapp.Pojo;

/** Response of app_version.aspx. */
public class Version {
    private boolean status;
    private String message;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
