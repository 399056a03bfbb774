package com.cyrimex.community.ui.tagdetail;

import android.content.Context;
import com.cyrimex.community.json.BaseTagJson;
import com.cyrimex.community.ui.base.BaseActivity;

// SKELETON: signatures for other areas; the owner writes the screen.
public class TagMemberActivity extends BaseActivity {

    public static void open(Context context, BaseTagJson tag) {
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void initViews() {
    }
}
