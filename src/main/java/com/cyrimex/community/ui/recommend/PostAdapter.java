package com.cyrimex.community.ui.recommend;

import android.content.Context;
import android.view.ViewGroup;

import com.cyrimex.community.json.post.PostJson;
import com.cyrimex.community.ui.base.BaseAdapter;
import com.cyrimex.community.ui.base.BaseViewHolder;

// SKELETON: signatures for other areas; the owner writes the bodies.
public class PostAdapter extends BaseAdapter<PostJson> {
    private final int type;

    public PostAdapter(Context context) {
        this(context, 0);
    }

    public PostAdapter(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HeaderHolder(parent);
    }
}
