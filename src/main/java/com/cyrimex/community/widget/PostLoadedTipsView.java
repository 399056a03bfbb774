/*
 * Styles a centred white text on the accent colour with 8dp padding for a message shown over the
 * feed.
 */
package com.cyrimex.community.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.cyrimex.community.R;

/** Banner over the feed telling how many posts a refresh brought. */
public class PostLoadedTipsView extends TextView {

    public PostLoadedTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundResource(R.color.colorAccent);
        // At density 3 this is 24px on each side.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
    }
}
