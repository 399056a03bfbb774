/*
 * Holds one shared BHWebView, created on the first getInstance() call, with JavaScript and DOM
 * storage on. The screen using it registers a page-event listener and a height listener through
 * setClientListener, and clear() drops both and stops loading, while the view itself is kept for
 * the next user. Page events reach the first listener through the WebViewClient. The page calls
 * onGetWebContentHeight through the "mobile" bridge, which passes the height to the second
 * listener.
 */
package com.cyrimex.community.utils;

import android.net.http.SslError;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyrimex.community.AppController;
import com.cyrimex.community.webview.BHChromeClient;
import com.cyrimex.community.webview.BHWebView;

/**
 * The app-wide WebView for link posts. Page events go to the client listener; the page reports
 * its height through the "mobile" JS bridge to the height listener.
 */
public class WebViewInstance {
    /**
     * Created lazily and never reset, so every caller shares the same view and its loaded state.
     */
    private static WebViewInstance sInstance;
    private final BHWebView mWebView;
    private WebViewClientIntertface mClientListener;
    private WebViewHeightIntertface mHeightListener;

    public static WebViewInstance getInstance() {
        if (sInstance == null) {
            sInstance = new WebViewInstance();
        }
        return sInstance;
    }

    private WebViewInstance() {
        mWebView = new BHWebView(AppController.getInstance());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebChromeClient(new BHChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (mClientListener != null) {
                    mClientListener.onPageFinished();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Failures of subresources such as images are ignored; only a main-frame failure
                // is reported.
                if (mClientListener != null && request.isForMainFrame()) {
                    mClientListener.onReceivedError();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load before the listener hears of it.
                handler.cancel();
                if (mClientListener != null) {
                    mClientListener.onReceivedSslError();
                }
            }
        });
        // Exposes this object to page scripts as "mobile"; only its @JavascriptInterface methods
        // can be called.
        mWebView.addJavascriptInterface(this, "mobile");
    }

    public BHWebView getWebView() {
        return mWebView;
    }

    /**
     * Only one pair is held; a new caller replaces the previous screen's listeners.
     */
    public void setClientListener(WebViewClientIntertface clientListener, WebViewHeightIntertface heightListener) {
        mClientListener = clientListener;
        mHeightListener = heightListener;
    }

    /** Stops the page and forgets the listeners of the view that used it. */
    public void clear() {
        mWebView.stopLoading();
        mClientListener = null;
        mHeightListener = null;
    }

    /** Called by the page: {@code mobile.onGetWebContentHeight("document.body.offsetHeight", h)}. */
    @JavascriptInterface
    public void onGetWebContentHeight(String expression, int height) {
        // Bridge calls arrive off the UI thread, so the field is read once into a local and
        // clear() cannot null it between the check and the call.
        WebViewHeightIntertface listener = mHeightListener;
        if (listener != null) {
            listener.onGetHeight(height);
        }
    }
}
