package com.cyrimex.community.ui.recommend;

import android.support.annotation.LayoutRes;
import android.view.ViewGroup;

/** An article post: the link card drawn large (cover above the title). */
public class PostArticleHolder extends PostFromWebHolder {

    public PostArticleHolder(ViewGroup parent, @LayoutRes int holderId, int type) {
        super(parent, holderId, type);
    }
}
