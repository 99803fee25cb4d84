package com.branodex.git.vimukthiapp.Pojo;

import java.util.ArrayList;
import java.util.List;

public class AboutDetail {
    private String description;
    private String name;
    private String designation;
    private String name1;
    private String designation1;
    private List<AboutVideo> videos = new ArrayList<>();
    private List<MessagePublic> messagePublic = new ArrayList<>();

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getDesignation() {
        return designation;
    }

    public String getName1() {
        return name1;
    }

    public String getDesignation1() {
        return designation1;
    }

    public List<AboutVideo> getVideos() {
        return videos;
    }

    public List<MessagePublic> getMessagePublic() {
        return messagePublic;
    }
}
