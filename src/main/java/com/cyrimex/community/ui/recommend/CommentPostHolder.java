package com.cyrimex.community.ui.recommend;

import android.support.annotation.LayoutRes;
import android.view.ViewGroup;

/** The post at the top of its detail page when it has no own layout there: text and images. */
public class CommentPostHolder extends PostCommonHolder {

    public CommentPostHolder(ViewGroup parent, @LayoutRes int holderId, int type) {
        super(parent, holderId, type);
    }
}
