/*
 * Callback for the results of a list refresh and of loading more items.
 */
package com.cyrimex.community.common;

public interface RefreshListener {
    void onRefreshed(boolean success, String errorMsg, int refreshCount, boolean hasMore);

    void onLoadMore(boolean success, String errorMsg, boolean hasMore);
}
