/*
 * One testimonial entry: image path, name, designation and message, all strings that read as null
 * when absent from a reply.
 */
package com.branodex.git.vimukthiapp.Pojo;

public class MessagePublic {
    private String image;
    private String name;
    private String designation;
    private String message;

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getDesignation() {
        return designation;
    }

    public String getMessage() {
        return message;
    }
}
