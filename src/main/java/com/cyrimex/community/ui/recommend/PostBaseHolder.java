package com.cyrimex.community.ui.recommend;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrimex.community.json.post.PostJson;
import com.cyrimex.community.ui.base.BaseViewHolder;

// SKELETON: signatures for other areas; the owner writes the bodies.
public abstract class PostBaseHolder extends BaseViewHolder<PostJson> {
    protected int mType;
    protected PostJson mPost;
    TextView postContent;
    View operateView;

    public PostBaseHolder(View itemView) {
        super(itemView);
    }

    public PostBaseHolder(ViewGroup parent, @LayoutRes int holderId, int type) {
        super(parent, holderId);
        mType = type;
    }

    @Override
    public void bind(PostJson item, int position) {
        mPost = item;
        setContentText(item);
    }

    public void setContentText(PostJson item) {
    }

    protected void showBottom() {
    }
}
