/*
 * Lays out a post's images in a grid sized from the available width, reusing child image views
 * across calls. setImageUris adjusts the child count and URLs. onMeasure picks the column count
 * and cell size and stores cols, which onLayout then uses to place cells row by row.
 */
package com.cyrimex.community.widget.post;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.cyrimex.community.json.ImageJson;
import com.cyrimex.community.utils.UIUtils;
import com.cyrimex.community.widget.WebImageView;

import java.util.List;

/**
 * Up to nine images: one keeps its aspect ratio at 2/3 of the width (between 1:2 and 4:3), two or
 * four go in two columns, the rest in three. A tap beside the images reports index -1.
 */
public class ResizeMultiDraweeView extends ViewGroup {

    public interface OnItemClickListener {
        void onPicClick(int index, Rect viewPoint);

        void onLongClick();
    }

    private final int gap = UIUtils.dpToPx(3);
    private List<ImageJson> images;
    private OnItemClickListener listener;
    private int cols = 1;

    public ResizeMultiDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> click(-1, null));
        setOnLongClickListener(v -> longClick());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setImageUris(List<ImageJson> list) {
        images = list;
        // Images past the ninth are ignored; null clears all children.
        int n = list == null ? 0 : Math.min(list.size(), 9);
        // Existing children are kept and only the surplus removed or the shortfall created, so
        // views are reused across updates.
        while (getChildCount() > n) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < n) {
            WebImageView image = new WebImageView(getContext());
            image.setOnClickListener(v -> {
                Rect rect = new Rect();
                v.getGlobalVisibleRect(rect);
                // The index is looked up at click time, so it stays right for reused views.
                click(indexOfChild(v), rect);
            });
            image.setOnLongClickListener(v -> longClick());
            addView(image);
        }
        // A lone image loads the full view_url since it is shown large; grid cells use thumb_url.
        for (int i = 0; i < n; i++) {
            ((WebImageView) getChildAt(i)).setImageURI(n == 1 ? list.get(i).view_url : list.get(i).thumb_url);
        }
        requestLayout();
    }

    private void click(int index, Rect rect) {
        if (listener != null) {
            listener.onPicClick(index, rect);
        }
    }

    private boolean longClick() {
        if (listener != null) {
            listener.onLongClick();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int n = getChildCount();
        int cw, ch;
        // images is read here, so setImageUris must have run first. E.g. width 900 and a 400x1000
        // image give cw 600 and ch 1500, clamped to the 4/3 cap of 800.
        if (n == 1) {
            ImageJson image = images.get(0);
            cols = 1;
            cw = width * 2 / 3;
            ch = image.w > 0 && image.h > 0 ? cw * image.h / image.w : cw;
            ch = Math.max(cw / 2, Math.min(ch, cw * 4 / 3));
        } else {
            // Two and four images use two columns, giving 1x2 and 2x2 squares; other counts use
            // three.
            cols = n == 2 || n == 4 ? 2 : 3;
            cw = ch = (width - gap * (cols - 1)) / cols;
        }
        for (int i = 0; i < n; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cw, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(ch, MeasureSpec.EXACTLY));
        }
        // Rows round up: e.g. 5 images at width 300 with a 3 px gap give cells of 98, 2 rows and
        // height 2*98+3 = 199.
        int rows = (n + cols - 1) / cols;
        setMeasuredDimension(width, n == 0 ? 0 : rows * ch + (rows - 1) * gap);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int x = i % cols * (child.getMeasuredWidth() + gap);
            int y = i / cols * (child.getMeasuredHeight() + gap);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }
}
