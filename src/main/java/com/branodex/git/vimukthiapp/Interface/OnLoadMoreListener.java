/*
 * A callback with no arguments, which TrendingFragment registers on its adapter to request the
 * next page of rows.
 */
package com.branodex.git.vimukthiapp.Interface;

public interface OnLoadMoreListener {
    void onLoadMore();
}
