package com.cyrimex.community.ui.recommend;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.LayoutRes;
import android.view.ViewGroup;

import com.cyrimex.community.json.post.PostJson;

/** A YouTube post: its card with a play mark; the cover plays the video where links open. */
public class PostYTBVideoHolder extends PostFromWebHolder {

    public PostYTBVideoHolder(ViewGroup parent, @LayoutRes int holderId, int type) {
        super(parent, holderId, type);
    }

    @Override
    public void bind(PostJson item, int position) {
        super.bind(item, position);
        wiv_cover.setOnClickListener(v -> {
            if (mPost.card != null && mPost.card.url != null) {
                v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mPost.card.url)));
            }
        });
    }
}
