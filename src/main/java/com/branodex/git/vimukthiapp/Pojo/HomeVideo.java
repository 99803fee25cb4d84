/*
 * Holds one video entry: the image field plus heading, added-on text and description; the same
 * type fills both the dashboard's videos list and Vedio's list.
 */
package com.branodex.git.vimukthiapp.Pojo;

/** image holds the YouTube URL. */
public class HomeVideo {
    private String image;
    private String heading;
    private String addedon;
    private String description;

    public String getImage() {
        return image;
    }

    public String getHeading() {
        return heading;
    }

    public String getAddedon() {
        return addedon;
    }

    public String getDescription() {
        return description;
    }
}
