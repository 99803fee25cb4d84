package com.branodex.git.vimukthiapp.Pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActivityDetail implements Serializable {
    private static final long serialVersionUID = 1L;
    private String heading;
    private String addedon;
    private String description;
    private List<ActivityImage> images = new ArrayList<>();
    private String video;

    public String getHeading() {
        return heading;
    }

    public String getAddedon() {
        return addedon;
    }

    public String getDescription() {
        return description;
    }

    public List<ActivityImage> getImages() {
        return images;
    }

    public String getVideo() {
        return video;
    }
}
