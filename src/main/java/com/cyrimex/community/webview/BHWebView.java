/*
 * A WebView subclass with just the Context constructor.
 */
package com.cyrimex.community.webview;

import android.content.Context;
import android.webkit.WebView;

public class BHWebView extends WebView {

    public BHWebView(Context context) {
        super(context);
    }
}
