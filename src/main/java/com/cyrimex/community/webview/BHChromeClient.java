/*
 * Extends WebChromeClient without overrides, so default platform behavior applies.
 */
package com.cyrimex.community.webview;

import android.webkit.WebChromeClient;

public class BHChromeClient extends WebChromeClient {

}
