package com.cyrimex.community.utils;

public interface WebViewHeightIntertface {
    /** The page's content height in CSS px; may arrive on any thread. */
    void onGetHeight(int height);
}
