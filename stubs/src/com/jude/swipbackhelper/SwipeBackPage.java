// Stand-in for SwipeBackPage (com.jude:swipebackhelper): a drag from the left edge to the right
// moves the page along and finishes the activity once past a third of the width.
package com.jude.swipbackhelper;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackPage {
    private final Activity mActivity;
    private boolean mEnable = true;

    SwipeBackPage(Activity activity) {
        mActivity = activity;
    }

    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        mEnable = enable;
        return this;
    }

    void attach() {
        ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        if (content == null || content instanceof Layout) {
            return;
        }
        decor.removeView(content);
        Layout layout = new Layout();
        layout.addView(content);
        decor.addView(layout, 0);
    }

    private class Layout extends FrameLayout {
        private float mDownX;
        private boolean mDragging;

        Layout() {
            super(mActivity);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (!mEnable) {
                return false;
            }
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mDownX = ev.getX();
                mDragging = false;
            } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mDownX < getWidth() / 20f
                    && ev.getX() - mDownX > 24 * getResources().getDisplayMetrics().density) {
                mDragging = true;
            }
            return mDragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mDownX = ev.getX();
                return mEnable && mDownX < getWidth() / 20f;
            }
            View page = getChildAt(0);
            float dx = Math.max(0, ev.getX() - mDownX);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    page.setTranslationX(dx);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mDragging = false;
                    // Only the drag distance decides here, so a quick fling that ends short of a
                    // third of the width springs back; the library's swipe-back layout also closes
                    // the page on a rightward fling.
                    if (dx > getWidth() / 3f && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        mActivity.finish();
                        mActivity.overridePendingTransition(0, 0);
                    } else {
                        page.animate().translationX(0).start();
                    }
                    break;
            }
            return true;
        }
    }
}
