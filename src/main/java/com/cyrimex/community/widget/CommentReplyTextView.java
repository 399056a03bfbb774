/*
 * A text view subclass with only the XML constructor, so layouts can name it; it adds no
 * behaviour.
 */
package com.cyrimex.community.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/** One quoted reply under a comment. */
public class CommentReplyTextView extends AppCompatTextView {

    public CommentReplyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
