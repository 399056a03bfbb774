package com.cyrimex.community.widget.avatar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cyrimex.community.json.MemberJson;

// SKELETON: signatures for other areas; the owner writes the view.
public class SmallAvatarView extends FrameLayout {

    public SmallAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUser(MemberJson member) {
    }

    public void setSmall(boolean small) {
    }
}
