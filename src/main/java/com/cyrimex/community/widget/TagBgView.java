/*
 * Blurs a cover image by shrinking it to 1/16 size and drawing it scaled up with bitmap filtering,
 * cropped to fill the view and centred. A dark wash is always painted on top, with or without an
 * image.
 */
package com.cyrimex.community.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Tag header background: the cover blurred (shrunk, then drawn large and filtered) and darkened. */
public class TagBgView extends View {
    /**
     * Filtering smooths the enlarged pixels, which gives the blur.
     */
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix mMatrix = new Matrix();
    private Bitmap mBitmap;

    public TagBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap) {
        // A 100×40 bitmap becomes 6×2; each side is at least 1px so a tiny bitmap still scales.
        mBitmap = bitmap == null ? null : Bitmap.createScaledBitmap(bitmap,
                Math.max(1, bitmap.getWidth() / 16), Math.max(1, bitmap.getHeight() / 16), true);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap != null) {
            // The larger ratio makes the image cover both dimensions; the excess is split evenly
            // on each side by the translation.
            float scale = Math.max((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight());
            mMatrix.setScale(scale, scale);
            mMatrix.postTranslate((getWidth() - mBitmap.getWidth() * scale) / 2, (getHeight() - mBitmap.getHeight() * scale) / 2);
            canvas.drawBitmap(mBitmap, mMatrix, mPaint);
        }
        canvas.drawColor(0x66000000);
    }
}
