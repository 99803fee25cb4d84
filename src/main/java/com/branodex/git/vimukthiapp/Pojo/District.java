/*
 * Carries a success flag and the district list; a reply bound by Gson without these keys yields
 * false and an empty list rather than null.
 */
package com.branodex.git.vimukthiapp.Pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Response of all_Districts.aspx. */
public class District implements Serializable {
    private static final long serialVersionUID = 1L;
    private boolean status;
    private List<DistrictList> districts = new ArrayList<>();

    public boolean getStatus() {
        return status;
    }

    public List<DistrictList> getDistricts() {
        return districts;
    }
}
