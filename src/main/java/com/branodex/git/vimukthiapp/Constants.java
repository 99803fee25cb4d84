/*
 * Holds one app-wide string constant, API_KEY, as a static final field.
 */
package com.branodex.git.vimukthiapp;

public class Constants {
    public static final String API_KEY = "your_api_key";

}
