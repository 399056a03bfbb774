/*
 * Holds a full-size WebImageView rounded to a circle and loads a member's avatar address into it.
 */
package com.cyrimex.community.widget.avatar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cyrimex.community.json.MemberJson;
import com.cyrimex.community.widget.WebImageView;
import com.facebook.drawee.generic.RoundingParams;

/** A user's round avatar. */
public class AvatarView extends FrameLayout {
    protected final WebImageView avatar;

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        avatar = new WebImageView(context);
        // Rounding is set once here, so every image loaded later is shown as a circle.
        avatar.getHierarchy().setRoundingParams(RoundingParams.asCircle());
        addView(avatar, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setUser(MemberJson member) {
        // A null member passes a null address, the same as a member with no avatar.
        avatar.setImageURI(member == null ? null : member.avatar);
    }

}
