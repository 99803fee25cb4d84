/*
 * Holds the news reply's status flag and its NewsDetail items, the same item type HomeDashBoard
 * uses for its news section.
 */
package com.branodex.git.vimukthiapp.Pojo;

import java.util.ArrayList;
import java.util.List;

/** Response of view_news.aspx. */
public class News {
    private boolean status;
    private List<NewsDetail> details = new ArrayList<>();

    public boolean getStatus() {
        return status;
    }

    public List<NewsDetail> getDetails() {
        return details;
    }
}
