/*
 * Callbacks BHRefreshLayout makes for a pull refresh and for the next page.
 */
package com.cyrimex.community.ui.base;

public interface OnBHRefreshListener {
    void onRefresh();

    void onLoadMore();
}
