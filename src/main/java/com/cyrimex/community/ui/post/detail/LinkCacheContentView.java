/*
 * Hosts the shared web view from WebViewInstance, loads a link post into it and sizes the view to
 * the page's reported content height. load starts the page and stores the listener. When the page
 * finishes, the body height is set to auto and success is reported; 200 ms later the view's height
 * is checked. If that height is still 0, a script asks the page, through the "mobile" bridge, for
 * its height, and the answer returns through onGetHeight. runnableHeight applies that height in dp
 * and queries again one second later, at most three times, posting LoadRealCompleteEvent whenever
 * the size changes or loading fails.
 */
package com.cyrimex.community.ui.post.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyrimex.community.json.post.PostJson;
import com.cyrimex.community.ui.post.event.LoadRealCompleteEvent;
import com.cyrimex.community.utils.FileEx;
import com.cyrimex.community.utils.LogUtils;
import com.cyrimex.community.utils.UIUtils;
import com.cyrimex.community.utils.WebViewClientIntertface;
import com.cyrimex.community.utils.WebViewHeightIntertface;
import com.cyrimex.community.utils.WebViewInstance;
import com.cyrimex.community.webview.BHWebView;

import org.greenrobot.eventbus.EventBus;

import skin.support.SkinCompatManager;

public class LinkCacheContentView extends FrameLayout implements WebViewClientIntertface, WebViewHeightIntertface {

    /**
     * Fixed to the screen width when the view is built; used again for every height change.
     */
    public int mWebViewWidth;
    private BHWebView mWebView;
    private String mWeixinWebPageInjector;
    private static String networkJS;
    private LoadCompleteListener mLoadCompleteListener;
    /**
     * The last height applied, in dp. It starts at 0, so a reported height of 0 never triggers a
     * resize.
     */
    private int lastHeight;
    private String mUserAgent;
    /**
     * Counts the repeated height queries. It is never reset, so at most three follow-up queries
     * happen over the view's lifetime.
     */
    private int count;

    public interface LoadCompleteListener {
        void onLinkPostLoadComplete(boolean success);
    }

    private PostJson mPost;

    public LinkCacheContentView(Context context) {
        super(context);
        init(context);
    }

    public LinkCacheContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LinkCacheContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mWeixinWebPageInjector = FileEx.loadFromAssets(context.getAssets(), "weixin_webpage_injector.js", "UTF-8");
        buildWebView(context);
    }

    private void buildWebView(Context context) {
        // The web view is shared, not created here, and this view registers itself for both page
        // callbacks and height callbacks.
        mWebView = WebViewInstance.getInstance().getWebView();
        WebViewInstance.getInstance().setClientListener(this, this);

        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWebViewWidth = UIUtils.getScreenWidth();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                mWebViewWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        // A view can have only one parent and addView throws otherwise, so the shared web view is
        // first detached from its old parent, which also removes that parent's other children.
        ViewGroup parent = (ViewGroup) mWebView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        addView(mWebView, params);
    }

    /**
     * The expression is used twice: quoted, it is passed as a literal label; unquoted, the page
     * evaluates it to a number.
     */
    String getHeightJs = "document.body.offsetHeight";
    // asks the page to report its content height through the "mobile" JS bridge
    final String js = "javascript:mobile.onGetWebContentHeight(\"" + getHeightJs + "\"," + getHeightJs + ")";

    /**
     * Runs the height query; the result arrives later through onGetHeight, not here.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mWebView != null) {
                mWebView.loadUrl(js);
            }
        }
    };

    private void updateWebViewLayout(boolean success) {
        if (mWebView != null) {
            if (success) {
                // A height of 0 means no content size has been applied yet, so the height is
                // queried after one second instead of announcing completion.
                if (mWebView.getHeight() == 0) {
                    postDelayed(runnable, 1000);
                } else {
                    EventBus.getDefault().post(new LoadRealCompleteEvent());
                }
            } else {
                // A failed load announces completion straight away, with no height query.
                EventBus.getDefault().post(new LoadRealCompleteEvent());
            }
        }
    }

    public void load(String url, PostJson post, LoadCompleteListener listener) {
        mWebView.loadUrl(url);
        mPost = post;
        mLoadCompleteListener = listener;
    }

    public void destroy() {
        // All three delayed tasks are cancelled first so no pending query or resize runs against
        // the blanked view.
        removeCallbacks(runnable);
        removeCallbacks(runnableFinish);
        removeCallbacks(runnableHeight);
        WebViewInstance.getInstance().clear();
        if (mWebView != null) {
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            try {
                mWebView.removeAllViews();
                // Loading about:blank stops the current page; any exception from the teardown is
                // ignored.
                mWebView.loadUrl("about:blank");
            } catch (Exception e) {
                //do nothing
            }
        }
    }

    private void handlePageFailed() {
        if (mWebView != null) {
            updateWebViewLayout(false);
            if (mLoadCompleteListener != null) {
                // The listener is told the load failed.
                mLoadCompleteListener.onLinkPostLoadComplete(false);
            }
            EventBus.getDefault().post(new LoadRealCompleteEvent());
        }
    }

    private void handlePageComplete() {
        updateWebViewLayout(true);
    }

    Runnable runnableFinish = new Runnable() {
        @Override
        public void run() {
            handlePageComplete();
        }
    };

    Runnable runnableHeight = new Runnable() {
        @Override
        public void run() {
            if (mWebView != null) {
                // Only a changed height resizes the view. For example, a reported 500 becomes
                // dpToPx(500) pixels tall at the screen width.
                if (mHeight != lastHeight) {
                    lastHeight = mHeight;
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            mWebViewWidth, UIUtils.dpToPx(mHeight));
                    mWebView.setLayoutParams(params);
                    EventBus.getDefault().post(new LoadRealCompleteEvent());
                }
                // re-query the height a few more times while the page settles
                if (count < 3) {
                    LogUtils.i("testlog", "" + count);
                    ++count;
                    // Each pass schedules another query one second later; with count going 0, 1,
                    // 2, that makes three extra queries.
                    postDelayed(runnable, 1000);
                }
            }
        }
    };

    private void processClickAction(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
    }

    private int mHeight;

    @Override
    public void onGetHeight(int height) {
        mHeight = height;
        // The height is applied through post, so the resize runs from the view's message queue
        // rather than in the caller.
        post(runnableHeight);
    }

    @Override
    public void onPageFinished() {
        if (mWebView != null) {
            // Setting the body height to auto lets offsetHeight reflect the content and not a
            // fixed body height.
            mWebView.loadUrl("javascript:document.body.setAttribute('style', 'height:auto;')");
            // The height check waits 200 ms after the page finishes.
            postDelayed(runnableFinish, 200);
            if (mLoadCompleteListener != null) {
                // Success is reported as soon as the page finishes, before any height has been
                // applied.
                mLoadCompleteListener.onLinkPostLoadComplete(true);
            }
        }
    }


    @Override
    public void onReceivedError() {
        handlePageFailed();
    }

    @Override
    public void onReceivedSslError() {

    }

    /**
     * In night mode a global IS_NIGHT_MODE flag is placed before the injector script, which is
     * then run in the page.
     */
    private void initLocalJsContent() {
        if (SkinCompatManager.getInstance().isNightMode()) {
            mWeixinWebPageInjector = "var IS_NIGHT_MODE = true;" + mWeixinWebPageInjector;
        }
        mWebView.loadUrl("javascript:" + mWeixinWebPageInjector);
    }

}
