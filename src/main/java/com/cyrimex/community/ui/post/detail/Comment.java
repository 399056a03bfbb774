/*
 * Lists the layout resources that the post-detail list uses as view types, so each type can be
 * inflated directly as its own layout.
 */
package com.cyrimex.community.ui.post.detail;

import com.cyrimex.community.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source retention means the annotation only marks int parameters for tooling and leaves nothing
 * at run time.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface Comment {
    int COMMENT_ITEM = R.layout.item_comment;
    int COMMENT_POST = R.layout.item_comment_post;
    int COMMENT_EMPTY = R.layout.item_empty;
    int COMMENT_TIP = R.layout.item_comment_tip;

    int COMMENT_POST_ATLAS = R.layout.item_comment_post_atlas;
    int COMMENT_POST_ATLAS_TEXT = R.layout.item_atlas_text;
    int COMMENT_POST_ATLAS_IMAGE = R.layout.item_atlas_image;
    int COMMENT_POST_WEB = R.layout.item_comment_post_web;
    int COMMENT_POST_VOTE = R.layout.item_vote_post;
    int COMMENT_POST_YTB_VIDEO = R.layout.item_post_ytb_video;
    int COMMENT_POST_RETWEET = R.layout.item_post_retweet;
    int COMMENT_POST_VIDEO = R.layout.item_post_video;
}
