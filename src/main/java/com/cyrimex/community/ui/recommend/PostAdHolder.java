package com.cyrimex.community.ui.recommend;

import android.support.annotation.LayoutRes;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrimex.community.R;
import com.cyrimex.community.json.post.PostJson;
import com.cyrimex.community.ui.base.BaseViewHolder;

/** An ad slot of the feed (PostAdapter.TYPE_AD). No ad SDK is linked: it shows a labelled placeholder with the entry's title. */
public class PostAdHolder extends BaseViewHolder<PostJson> {

    public PostAdHolder(ViewGroup parent, @LayoutRes int holderId) {
        super(parent, holderId);
    }

    @Override
    public void bind(PostJson item, int position) {
        ((TextView) itemView.findViewById(R.id.tv_title)).setText(item.title);
    }
}
