/*
 * Draws the play drawable centred over every cell, after the inherited grid has drawn its images.
 */
package com.cyrimex.community.widget.post;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.cyrimex.community.R;

/** Video covers laid out like images, each with a play mark in its middle. */
public class VideoMultiDraweeView extends ResizeMultiDraweeView {

    public interface OnItemClickListener extends ResizeMultiDraweeView.OnItemClickListener {
    }

    private final Drawable play;

    public VideoMultiDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        play = getResources().getDrawable(R.drawable.ic_video_play);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            // Centred from the cell bounds at the drawable's intrinsic size, e.g. a cell 0..98 and
            // a 48 px mark give x = 25; the one Drawable is re-bounded and drawn once per cell.
            int x = (c.getLeft() + c.getRight() - play.getIntrinsicWidth()) / 2;
            int y = (c.getTop() + c.getBottom() - play.getIntrinsicHeight()) / 2;
            play.setBounds(x, y, x + play.getIntrinsicWidth(), y + play.getIntrinsicHeight());
            play.draw(canvas);
        }
    }
}
