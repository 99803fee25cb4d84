/*
 * Wraps a single image path string, so each image arrives as an object such as {images: "a.png"}.
 */
package com.branodex.git.vimukthiapp.Pojo;

import java.io.Serializable;

public class ImageList implements Serializable {
    private static final long serialVersionUID = 1L;
    private String images;

    public String getImages() {
        return images;
    }
}
