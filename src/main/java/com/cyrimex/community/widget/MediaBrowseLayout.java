/*
 * Lets a vertical drag move the page's children and decides on release whether to close or spring
 * back. watch() is shared by the intercept and touch paths: it records the down point and turns on
 * dragging only when over-scroll is allowed and a move is mostly vertical and beyond the touch
 * slop. Once dragging, every move sets each child's translation, and a release past a fifth of the
 * height calls performClick(). A shorter release, or a cancel, animates the children back to zero.
 */
package com.cyrimex.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Page of the media viewer. While over-scroll is allowed (the picture is not zoomed), a vertical
 * drag moves the content; let go past a fifth of the height it counts as a click, which closes the
 * viewer, else the content springs back.
 */
public class MediaBrowseLayout extends FrameLayout {
    private final int mSlop;
    private boolean mOverScroll, mDragging;
    private float mDownX, mDownY;

    public MediaBrowseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOverScroll(boolean overScroll) {
        mOverScroll = overScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return watch(ev);
    }

    /**
     * With slop 16, a move of dx 5 and dy 20 starts a drag, while dx 30 and dy 20 does not; once
     * true it stays true until the next down event or a release.
     */
    private boolean watch(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mOverScroll && !mDragging) {
            float dy = Math.abs(ev.getY() - mDownY);
            mDragging = dy > mSlop && dy > Math.abs(ev.getX() - mDownX);
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When no child took the down event, events come here without passing the intercept, so
        // watch() is run here too.
        if (!mDragging) {
            if (!watch(ev)) {
                return super.onTouchEvent(ev);
            }
            // Clears the press state and pending long press once the touch turns into a drag.
            setPressed(false);
            cancelLongPress();
        }
        // Measured from the down point, so the children follow the finger from where it first
        // touched.
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).setTranslationY(dy);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // On a 1000px-high view the release must be more than 200px from the down point,
                // up or down; a cancel always springs back.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) > getHeight() / 5f) {
                    performClick();
                } else {
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        child.animate().translationY(0).start();
                    }
                }
                break;
        }
        // While dragging every event is consumed.
        return true;
    }
}
