/*
 * Carries only the list of institution types, with no status flag; the list starts empty when the
 * reply omits it.
 */
package com.branodex.git.vimukthiapp.Pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Response of institution_type.aspx. */
public class Institution implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<ImstitutionType> type = new ArrayList<>();

    public List<ImstitutionType> getType() {
        return type;
    }
}
