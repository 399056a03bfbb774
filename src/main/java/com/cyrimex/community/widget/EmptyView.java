/*
 * Shows one of two centred grey messages in place of a list. showError sets the error text and
 * makes a tap call the given listener; showEmpty sets the empty text and turns taps off.
 */
package com.cyrimex.community.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.cyrimex.community.R;

/** Placeholder shown instead of a list: "nothing here", or a network error that retries on tap. */
public class EmptyView extends TextView {

    public interface OnErrorClickListener {
        void onErrorClick();
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.GRAY);
    }

    public void showError(final OnErrorClickListener listener) {
        setText(R.string.ui_error);
        // The listener must not be null, or a tap throws.
        setOnClickListener(v -> listener.onErrorClick());
    }

    public void showEmpty() {
        setText(R.string.ui_empty);
        setOnClickListener(null);
        // Needed because setOnClickListener(null) leaves the view clickable, which would still
        // swallow taps.
        setClickable(false);
    }
}
