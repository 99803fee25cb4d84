package com.branodex.git.vimukthiapp.Pojo;

import java.io.Serializable;

public class CountryList implements Serializable {
    private static final long serialVersionUID = 1L;
    private String country;
    private String id;

    public String getCountry() {
        return country;
    }

    public String getId() {
        return id;
    }
}
