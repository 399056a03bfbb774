package com.cyrimex.community.ui.msg;

import com.cyrimex.community.json.my.BadgeJson;

import com.cyrimex.community.ui.base.BaseFragment;

// SKELETON: signatures for other areas; the owner writes the screen.
public class MsgFragment extends BaseFragment {

    public static MsgFragment newInstance() {
        return new MsgFragment();
    }

    public void setBadge(BadgeJson json) {
    }
}
