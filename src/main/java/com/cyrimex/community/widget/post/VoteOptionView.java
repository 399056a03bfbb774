/*
 * Rebuilds a vertical list of outlined text rows, one per option, coloured by whether the user has
 * voted.
 */
package com.cyrimex.community.widget.post;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrimex.community.R;
import com.cyrimex.community.json.post.OptionJson;
import com.cyrimex.community.utils.UIUtils;

import java.util.List;

/** A vote's options, one outlined row each; grey once voted. */
public class VoteOptionView extends LinearLayout {

    public static class VoteSlice {
        public boolean isVoted;
    }

    public VoteOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void createRetweet(List<OptionJson> options, VoteSlice slice) {
        removeAllViews();
        // options and slice must be non-null; each call discards the previous rows, and the rows
        // carry no click handling.
        for (OptionJson option : options) {
            TextView row = new TextView(getContext());
            row.setText(option.text);
            row.setGravity(Gravity.CENTER);
            // One colour for all rows, chosen by isVoted: CT_3 once voted, CC_1 before.
            row.setTextColor(getResources().getColor(slice.isVoted ? R.color.CT_3 : R.color.CC_1));
            row.setBackgroundResource(R.drawable.bg_vote_option);
            // Each row is 36dp tall with 6dp above it, the first row included.
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dpToPx(36));
            lp.topMargin = UIUtils.dpToPx(6);
            addView(row, lp);
        }
    }
}
