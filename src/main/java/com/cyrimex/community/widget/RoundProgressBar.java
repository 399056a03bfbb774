/*
 * Draws a faint full circle and, on top, a white arc from the top clockwise, sized by progress
 * over max. Setting either value redraws the view; max defaults to 100.
 */
package com.cyrimex.community.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** Progress ring: a faint circle with a white arc for progress/max (none while max is unknown). */
public class RoundProgressBar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mMax = 100, mProgress;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mPaint.getStrokeWidth() / 2;
        // Inset by half the stroke width so the 3dp stroke is not clipped at the view's edges.
        mOval.set(half, half, getWidth() - half, getHeight() - half);
        mPaint.setColor(0x55FFFFFF);
        canvas.drawOval(mOval, mPaint);
        // A max of zero or less draws no arc, which also avoids dividing by zero.
        if (mMax > 0) {
            mPaint.setColor(0xFFFFFFFF);
            // At progress 25 of 100 the sweep is 90 degrees; progress above max is capped at a
            // full circle.
            canvas.drawArc(mOval, -90, 360f * Math.min(mProgress, mMax) / mMax, false, mPaint);
        }
    }
}
