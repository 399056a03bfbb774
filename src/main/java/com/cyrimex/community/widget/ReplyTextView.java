/*
 * A text view subclass with only the XML constructor, adding no behaviour.
 */
package com.cyrimex.community.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/** Text of a comment. */
public class ReplyTextView extends AppCompatTextView {

    public ReplyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
