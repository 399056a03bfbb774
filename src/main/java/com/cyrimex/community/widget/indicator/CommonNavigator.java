/*
 * Draws a strip of titles with an accent line that slides between them as the pager scrolls.
 * MagicIndicator forwards page events. onPageScrolled moves the line, onPageSelected marks and
 * centres the chosen title, and going idle snaps the line under it. The line is painted in
 * dispatchDraw from the titles' current bounds.
 */
package com.cyrimex.community.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.cyrimex.community.R;

/**
 * Row of tab titles with a line under the current one that follows the pager's scroll. In adjust
 * mode the titles share the width; otherwise they keep their own and the row scrolls.
 */
public class CommonNavigator extends HorizontalScrollView {
    private final LinearLayout mTitles;
    private final Paint mPaint = new Paint();
    private final float mDp = getResources().getDisplayMetrics().density;
    /**
     * Read in setAdapter as titles are added, so setAdjustMode must be called first.
     */
    private boolean mAdjustMode;
    private int mPosition, mSelected;
    private float mOffset;

    public CommonNavigator(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        mTitles = new LinearLayout(context);
        addView(mTitles, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
        setFillViewport(adjustMode);
    }

    public void setAdapter(TagDetailNavigatorAdapter adapter) {
        mTitles.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            mTitles.addView(adapter.getTitleView(getContext(), i), new LinearLayout.LayoutParams(
                    mAdjustMode ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, mAdjustMode ? 1 : 0));
        }
        onPageSelected(0);
    }

    void onPageScrolled(int position, float offset) {
        mPosition = position;
        mOffset = offset;
        invalidate();
    }

    void onPageSelected(int position) {
        mSelected = position;
        for (int i = 0; i < mTitles.getChildCount(); i++) {
            mTitles.getChildAt(i).setSelected(i == position);
        }
        View title = mTitles.getChildAt(position);
        if (title != null) {
            // Centres the title: e.g. view width 400, title left 500 and width 100 give 350,
            // putting the title's middle at 550, mid-screen.
            smoothScrollTo(title.getLeft() - (getWidth() - title.getWidth()) / 2, 0);
        }
        invalidate();
    }

    void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // Resets the offset so the line rests exactly under the selected title once scrolling
            // ends.
            onPageScrolled(mSelected, 0);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int n = mTitles.getChildCount();
        // Skips drawing when there are no titles or the last scroll position is past a smaller
        // title set.
        if (n == 0 || mPosition >= n) {
            return;
        }
        View a = mTitles.getChildAt(mPosition), b = mTitles.getChildAt(Math.min(mPosition + 1, n - 1));
        float pad = 12 * mDp;
        // Linear blend of the current and next title edges, inset 12dp: e.g. a at 0..100, b at
        // 100..260, offset 0.5 give left 50+pad and right 180-pad. On the last title b is a
        // itself.
        float left = a.getLeft() + (b.getLeft() - a.getLeft()) * mOffset + pad;
        float right = a.getRight() + (b.getRight() - a.getRight()) * mOffset - pad;
        canvas.drawRect(left, getHeight() - 3 * mDp, right, getHeight(), mPaint);
    }
}
