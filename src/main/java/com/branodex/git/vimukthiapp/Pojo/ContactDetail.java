package com.branodex.git.vimukthiapp.Pojo;

public class ContactDetail {
    private String address;
    private String email;
    private String mobile;
    private String twitter;
    private String facebook;
    private String website;
    private String youtube;
    private String googleMap;

    public String getAddress() {
        return address;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTwitter() {
        return twitter;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getWebsite() {
        return website;
    }

    public String getYoutube() {
        return youtube;
    }

    public String getGoogleMap() {
        return googleMap;
    }
}
