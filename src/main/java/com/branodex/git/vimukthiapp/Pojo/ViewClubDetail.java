/*
 * One club row: club name, id, photo path, institute name, officer email and district, all
 * strings. Field names act as JSON keys under default binding, so concerned_officer_email must
 * keep its snake case to match.
 */
package com.branodex.git.vimukthiapp.Pojo;

import java.io.Serializable;

/** district is a numeric code "1".."14". */
public class ViewClubDetail implements Serializable {
    private static final long serialVersionUID = 1L;
    private String clubName;
    private String id;
    private String photo;
    private String instituteName;
    private String concerned_officer_email;
    private String district;

    public String getClubName() {
        return clubName;
    }

    public String getID() {
        return id;
    }

    public String getPhoto() {
        return photo;
    }

    public String getInstituteName() {
        return instituteName;
    }

    public String getConcerned_officer_email() {
        return concerned_officer_email;
    }

    public String getDistrict() {
        return district;
    }
}
