/*
 * Describes one home screen activity: an id, heading, description, added-on text, an image and a
 * video reference, all strings. getID reads the field id, so under default field-name binding the
 * JSON key is id, not ID.
 */
package com.branodex.git.vimukthiapp.Pojo;

import java.io.Serializable;

public class HomeActivity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String image;
    private String addedon;
    private String description;
    private String heading;
    private String video;

    public String getID() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getAddedon() {
        return addedon;
    }

    public String getDescription() {
        return description;
    }

    public String getHeading() {
        return heading;
    }

    public String getVideo() {
        return video;
    }
}
