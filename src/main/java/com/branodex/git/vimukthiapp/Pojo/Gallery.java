/*
 * Holds a success flag and the list of image groups; the list starts empty, so a reply without
 * details gives an empty list.
 */
package com.branodex.git.vimukthiapp.Pojo;

import java.util.ArrayList;
import java.util.List;

/** Response of gallery.aspx and poster.aspx. */
public class Gallery {
    private boolean status;
    private List<ImageDetail> details = new ArrayList<>();

    public boolean getStatus() {
        return status;
    }

    public List<ImageDetail> getDetails() {
        return details;
    }
}
