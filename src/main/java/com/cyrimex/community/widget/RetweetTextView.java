/*
 * Joins a list of comments into one styled line, each "@nick: text" separated by " // ", with the
 * "@nick: " part coloured. The view hides itself when the list is null or empty.
 */
package com.cyrimex.community.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cyrimex.community.R;
import com.cyrimex.community.json.comment.CommentJson;

import java.util.List;

/** The comments a retweet carries, as "@nick: text // @nick: text", nicks in the accent colour. */
public class RetweetTextView extends TextView {

    public RetweetTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setComments(List<CommentJson> comments) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // A null list is handled like an empty one.
        for (int i = 0; comments != null && i < comments.size(); i++) {
            CommentJson c = comments.get(i);
            if (i > 0) {
                sb.append(" // ");
            }
            int start = sb.length();
            // A comment without a user shows as "@: ".
            sb.append("@").append(c.user == null ? "" : c.user.nick).append(": ");
            // Only "@nick: " is coloured; exclusive bounds keep the comment text after it
            // uncoloured.
            sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.CC_1)), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(c.text);
        }
        setText(sb);
        // Nothing appended means no comments, so the view is removed from layout.
        setVisibility(sb.length() == 0 ? GONE : VISIBLE);
    }
}
