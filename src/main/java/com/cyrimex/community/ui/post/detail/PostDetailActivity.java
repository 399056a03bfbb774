package com.cyrimex.community.ui.post.detail;

import android.content.Context;
import com.cyrimex.community.json.post.PostJson;
import com.cyrimex.community.ui.base.BaseActivity;

// SKELETON: signatures for other areas; the owner writes the screen.
public class PostDetailActivity extends BaseActivity {

    public static void open(Context context, String pid, boolean toComment) {
    }

    public static void open(Context context, PostJson post, boolean toComment) {
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void initViews() {
    }
}
