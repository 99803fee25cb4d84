/*
 * One news item: heading, added-on text, district, description and its images. Images arrive as a
 * list of ImageList objects, each wrapping one path, so a reply shaped like images: [{images:
 * "a.png"}, {images: "b.png"}] yields two entries.
 */
package com.branodex.git.vimukthiapp.Pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsDetail implements Serializable {
    private static final long serialVersionUID = 1L;
    private String heading;
    private String addedon;
    private String district;
    private String description;
    private List<ImageList> images = new ArrayList<>();

    public String getHeading() {
        return heading;
    }

    public String getAddedon() {
        return addedon;
    }

    public String getDistrict() {
        return district;
    }

    public String getDescription() {
        return description;
    }

    public List<ImageList> getImages() {
        return images;
    }
}
