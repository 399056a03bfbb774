/*
 * Callbacks that WebViewInstance forwards from its WebViewClient: page finished, main-frame load
 * error, and SSL error.
 */
package com.cyrimex.community.utils;

public interface WebViewClientIntertface {
    void onPageFinished();

    void onReceivedError();

    void onReceivedSslError();
}
