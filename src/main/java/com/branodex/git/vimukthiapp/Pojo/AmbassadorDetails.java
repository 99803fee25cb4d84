package com.branodex.git.vimukthiapp.Pojo;

public class AmbassadorDetails {
    private String name;
    private String id;

    public String getName() {
        return name;
    }

    public String getID() {
        return id;
    }
}
