package com.cyrimex.community.ui.recommend;

import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.cyrimex.community.json.post.PostJson;

/**
 * The head of an atlas post's detail page: author, and an article's title; the text and images
 * follow as atlas rows.
 */
public class CommentAtlasPostHolder extends PostBaseHolder {

    public CommentAtlasPostHolder(ViewGroup parent, @LayoutRes int holderId, int type) {
        super(parent, holderId, type);
    }

    @Override
    public void setContentText(PostJson item) {
        String title = item.type == 3 && item.card != null ? item.card.title : null;
        postContent.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        postContent.setText(title);
    }
}
