package com.cyrimex.community.ui.recommend;

import android.support.annotation.LayoutRes;
import android.view.ViewGroup;

/** The head of an atlas post's detail page: author and text; the images follow as atlas rows. */
public class CommentAtlasPostHolder extends PostBaseHolder {

    public CommentAtlasPostHolder(ViewGroup parent, @LayoutRes int holderId, int type) {
        super(parent, holderId, type);
    }
}
