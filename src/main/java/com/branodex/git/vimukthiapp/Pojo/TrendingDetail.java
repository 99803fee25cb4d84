/*
 * One trending activity with id, heading, description, added-on text, video and image, all
 * strings. It has the same fields as HomeTrending except clubID and clubName; getID reads the
 * field id, which is its JSON key under default binding.
 */
package com.branodex.git.vimukthiapp.Pojo;

import java.io.Serializable;

public class TrendingDetail implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String heading;
    private String description;
    private String addedon;
    private String video;
    private String image;

    public String getID() {
        return id;
    }

    public String getHeading() {
        return heading;
    }

    public String getDescription() {
        return description;
    }

    public String getAddedon() {
        return addedon;
    }

    public String getVideo() {
        return video;
    }

    public String getImage() {
        return image;
    }
}
