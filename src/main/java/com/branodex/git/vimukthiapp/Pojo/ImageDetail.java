/*
 * One gallery group: a heading, a cover photo and the image paths inside it as plain strings; the
 * images list starts empty, so a group sent without images has none rather than null.
 */
package com.branodex.git.vimukthiapp.Pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageDetail implements Serializable {
    private static final long serialVersionUID = 1L;
    private String heading;
    private String coverPhoto;
    private List<String> images = new ArrayList<>();

    public String getHeading() {
        return heading;
    }

    public String getCoverPhoto() {
        return coverPhoto;
    }

    public List<String> getImages() {
        return images;
    }
}
