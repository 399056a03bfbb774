package com.cyrimex.community.ui.post.video;

import android.content.Context;
import com.cyrimex.community.json.post.PostJson;
import com.cyrimex.community.ui.base.BaseActivity;

// SKELETON: signatures for other areas; the owner writes the screen.
public class VideoPlayerActivity extends BaseActivity {

    public static void open(Context context, PostJson post) {
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void initViews() {
    }
}
