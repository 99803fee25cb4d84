package com.branodex.git.vimukthiapp.Pojo;

public class AmbassadorDetail {
    private String ambassadorId;
    private String name;
    private String occupation;
    private String email;
    private String address;
    private String district;
    private String districtId;
    private String photo;
    private String phone;

    public String getAmbassadorId() {
        return ambassadorId;
    }

    public String getName() {
        return name;
    }

    public String getOccupation() {
        return occupation;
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

    public String getDistrictId() {
        return districtId;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPhone() {
        return phone;
    }
}
