/*
 * One district entry with its display name, its id and a separate code, all kept as strings and
 * readable only through the getters.
 */
package com.branodex.git.vimukthiapp.Pojo;

import java.io.Serializable;

public class DistrictList implements Serializable {
    private static final long serialVersionUID = 1L;
    private String districtName;
    private String districtId;
    private String code;

    public String getDistrictName() {
        return districtName;
    }

    public String getDistrictId() {
        return districtId;
    }

    public String getCode() {
        return code;
    }
}
