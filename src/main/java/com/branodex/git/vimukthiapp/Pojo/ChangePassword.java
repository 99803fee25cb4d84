package com.branodex.git.vimukthiapp.Pojo;

public class ChangePassword {
    private boolean status;
    private String message;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
