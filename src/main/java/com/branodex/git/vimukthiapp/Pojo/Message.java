/*
 * Holds a status flag and the message entries; the list is bound from the newsDetails key although
 * it holds MessageDetail items.
 */
package com.branodex.git.vimukthiapp.Pojo;

import java.util.ArrayList;
import java.util.List;

/** Response of view_message.aspx. */
public class Message {
    private boolean status;
    private List<MessageDetail> newsDetails = new ArrayList<>();

    public boolean getStatus() {
        return status;
    }

    public List<MessageDetail> getNewsDetails() {
        return newsDetails;
    }
}
