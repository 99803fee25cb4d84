/*
 * Holds one dashboard entry's heading, added-on text, description, type and image as strings. It
 * has only getters and no setters or constructor, so the fields can only be set reflectively, for
 * example by JSON binding.
 */
package com.branodex.git.vimukthiapp.Pojo;

import java.io.Serializable;

public class DashboardDetail implements Serializable {
    private static final long serialVersionUID = 1L;
    private String heading;
    private String addedon;
    private String description;
    private String type;
    private String image;

    public String getHeading() {
        return heading;
    }

    public String getAddedon() {
        return addedon;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public String getImage() {
        return image;
    }
}
