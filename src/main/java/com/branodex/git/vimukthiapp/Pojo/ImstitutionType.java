/*
 * One institution type choice: a display type string and its id, both readable only through the
 * getters.
 */
package com.branodex.git.vimukthiapp.Pojo;

import java.io.Serializable;

public class ImstitutionType implements Serializable {
    private static final long serialVersionUID = 1L;
    private String type;
    private String id;

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }
}
