/*
 * Adds a gap of a fixed height below each row of a RecyclerView and paints it in one colour,
 * across the list's width inside its padding. The public constructor gives a hairline in light
 * grey; subclasses pass their own height and colour.
 */
package com.cyrimex.community.widget;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Thin grey line under each row of a vertical list. */
public class BHItemDecoration extends RecyclerView.ItemDecoration {
    protected final int mHeight;
    private final Paint mPaint = new Paint();

    public BHItemDecoration() {
        // The cast applies before the division: density 3.0 gives 1px, 2.75 gives 2/2 = 1px, and
        // 1.5 gives 0, which the max raises to 1px.
        this(Math.max(1, (int) Resources.getSystem().getDisplayMetrics().density / 2), 0xFFEEEEEE);
    }

    protected BHItemDecoration(int height, int color) {
        mHeight = height;
        mPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, mHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The translation is added so the line follows a row while it animates.
            float top = child.getBottom() + child.getTranslationY();
            c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mHeight, mPaint);
        }
    }
}
