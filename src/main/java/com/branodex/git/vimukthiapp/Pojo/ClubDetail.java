package com.branodex.git.vimukthiapp.Pojo;

public class ClubDetail {
    private String clubId;
    private String clubName;
    private String instituteName;
    private String contactPersonName;
    private String contactPersonPhone1;
    private String contactPersonPhone2;
    private String email;
    private String address;
    private String district;
    private String district_id;
    private String photo;
    private String concerned_officer_email;
    private String approvedStatus;

    public String getClubId() {
        return clubId;
    }

    public String getClubName() {
        return clubName;
    }

    public String getInstituteName() {
        return instituteName;
    }

    public String getContactPersonName() {
        return contactPersonName;
    }

    public String getContactPersonPhone1() {
        return contactPersonPhone1;
    }

    public String getContactPersonPhone2() {
        return contactPersonPhone2;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public String getDistrict() {
        return district;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public String getPhoto() {
        return photo;
    }

    public String getConcerned_officer_email() {
        return concerned_officer_email;
    }

    public String getApprovedStatus() {
        return approvedStatus;
    }
}
