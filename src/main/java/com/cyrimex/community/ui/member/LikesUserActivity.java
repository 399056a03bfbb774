package com.cyrimex.community.ui.member;

import android.content.Context;

import com.cyrimex.community.ui.base.BaseActivity;

// SKELETON: signatures for other areas; the owner writes the screen.
public class LikesUserActivity extends BaseActivity {

    public static void open(Context context, String pid) {
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void initViews() {
    }
}
