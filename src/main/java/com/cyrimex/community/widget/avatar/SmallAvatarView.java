/*
 * Switches the inner avatar between a centred 20dp square and filling the whole box, by giving
 * that child new layout params each time setSmall runs.
 */
package com.cyrimex.community.widget.avatar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.cyrimex.community.utils.UIUtils;

/** An avatar that can shrink to 20dp inside its box. */
public class SmallAvatarView extends AvatarView {

    public SmallAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSmall(boolean small) {
        int size = small ? UIUtils.dpToPx(20) : LayoutParams.MATCH_PARENT;
        avatar.setLayoutParams(new LayoutParams(size, size, Gravity.CENTER));
    }
}
