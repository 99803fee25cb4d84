/*
 * One message entry with heading, added-on text and description; unlike NewsDetail it has no
 * district or images.
 */
package com.branodex.git.vimukthiapp.Pojo;

public class MessageDetail {
    private String heading;
    private String addedon;
    private String description;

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
