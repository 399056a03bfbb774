/*
 * Puts a vertical list and a footer inside the swipe-to-refresh container and drives paging
 * through a four-value state. The scroll listener starts a load by switching to LOADING and
 * calling onLoadMore. The host then ends it with finishLoadmore, finishLoadmoreWithNoMoreData or
 * finishLoadmoreWithError, and each goes through setState so the footer text follows the state.
 * Pull-to-refresh and autoRefresh both call onRefresh, while finishRefresh only stops the spinner.
 */
package com.cyrimex.community.ui.base;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrimex.community.R;

/**
 * Pull-to-refresh list: a RecyclerView (LinearLayoutManager) with a load-more footer. Reaching the
 * last row asks the listener for the next page unless loading is disabled, already running, ended
 * (no more data) or failed; a failed footer retries on tap.
 */
public class BHRefreshLayout extends SwipeRefreshLayout {
    /**
     * Paging states; only IDLE lets a scroll start a load, and only ERROR makes the footer
     * tappable.
     */
    private static final int IDLE = 0, LOADING = 1, NO_MORE = 2, ERROR = 3;

    private final RecyclerView mRecyclerView;
    private final TextView mFooter;
    private OnBHRefreshListener mListener;
    private boolean mEnableLoadmore = true;
    private int mState = IDLE;

    public BHRefreshLayout(Context context) {
        this(context, null);
    }

    public BHRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Height 0 with weight 1 gives the list all the space the footer leaves, so the footer
        // stays pinned below it.
        box.addView(mRecyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        mFooter.setPadding(pad, pad, pad, pad);
        mFooter.setVisibility(GONE);
        box.addView(mFooter, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(box, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setColorSchemeResources(R.color.colorAccent);
        // With no listener a pull still shows the spinner, which stays until finishRefresh is
        // called.
        setOnRefreshListener(() -> {
            if (mListener != null) {
                mListener.onRefresh();
            }
        });
        mFooter.setOnClickListener(v -> {
            if (mState == ERROR) {
                loadMore();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
                // Loads only when idle, enabled, a listener is set, no refresh is running and the
                // last row is on screen; e.g. with 20 items, last visible position 19 triggers it.
                // Without the count check an empty list would match, since its last visible
                // position -1 equals 0 - 1.
                if (mState == IDLE && mEnableLoadmore && mListener != null && !isRefreshing()
                        && lm.getItemCount() > 0 && lm.findLastVisibleItemPosition() >= lm.getItemCount() - 1) {
                    loadMore();
                } else if (mState == NO_MORE) {
                    // only the no-more footer depends on the scroll position
                    updateFooter();
                }
            }
        });
    }

    private void loadMore() {
        // The state is set before the callback, so a listener that finishes synchronously leaves
        // its final state in place instead of having it overwritten with LOADING.
        setState(LOADING);
        mListener.onLoadMore();
    }

    private void setState(int state) {
        mState = state;
        updateFooter();
    }

    /**
     * Picks the footer text: loading, failed, or no-more only once the list cannot scroll further
     * down. A value of 0 means no text and hides the footer.
     */
    private void updateFooter() {
        int text = mState == LOADING ? R.string.ui_loading : mState == ERROR ? R.string.ui_load_failed
                : mState == NO_MORE && !mRecyclerView.canScrollVertically(1) ? R.string.ui_no_more : 0;
        mFooter.setVisibility(text == 0 ? GONE : VISIBLE);
        if (text != 0) {
            mFooter.setText(text);
        }
    }

    /**
     * The list sits inside an inner box rather than being the direct child, so this check on the
     * list itself is what lets a pull start only at the top.
     */
    @Override
    public boolean canChildScrollUp() {
        return mRecyclerView.canScrollVertically(-1);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setOnBHRefreshListener(OnBHRefreshListener listener) {
        mListener = listener;
    }

    /** Shows the refresh indicator and asks the listener to refresh. */
    public void autoRefresh() {
        setRefreshing(true);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    public void finishRefresh() {
        setRefreshing(false);
    }

    public void finishLoadmore() {
        setState(IDLE);
    }

    public void finishLoadmoreWithNoMoreData() {
        setState(NO_MORE);
    }

    public void finishLoadmoreWithError() {
        setState(ERROR);
    }

    public void resetNoMoreData() {
        if (mState == NO_MORE) {
            setState(IDLE);
        }
    }

    public void setEnableRefresh(boolean enable) {
        setEnabled(enable);
    }

    /** Enabling also ends a no-more-data state, so paging works again after a refresh. */
    public void setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
        if (enable) {
            resetNoMoreData();
        }
    }
}
