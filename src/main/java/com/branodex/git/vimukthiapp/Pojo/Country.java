package com.branodex.git.vimukthiapp.Pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Response of country.aspx. */
public class Country implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<CountryList> country = new ArrayList<>();

    public List<CountryList> getCountry() {
        return country;
    }
}
