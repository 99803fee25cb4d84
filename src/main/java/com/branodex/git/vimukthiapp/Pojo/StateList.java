/*
 * One state choice: its display name and its id, both strings, readable only through the getters.
 */
package com.branodex.git.vimukthiapp.Pojo;

import java.io.Serializable;

public class StateList implements Serializable {
    private static final long serialVersionUID = 1L;
    private String state;
    private String id;

    public String getState() {
        return state;
    }

    public String getId() {
        return id;
    }
}
