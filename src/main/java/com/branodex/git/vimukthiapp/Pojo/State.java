/*
 * Carries only the state list, with no status flag; the list starts empty when the reply leaves it
 * out.
 */
package com.branodex.git.vimukthiapp.Pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Response of all_states.aspx. */
public class State implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<StateList> state = new ArrayList<>();

    public List<StateList> getState() {
        return state;
    }
}
