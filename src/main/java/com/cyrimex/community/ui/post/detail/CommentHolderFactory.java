/*
 * Builds the view holder for each row of the post-detail list from its view type, which is itself
 * a layout resource from Comment, so each holder gets the layout its type names. Post rows use
 * holders from the recommend package and get a trailing 2. Comment, tip, empty and atlas image or
 * text rows use holders from this package.
 */
package com.cyrimex.community.ui.post.detail;

import android.view.ViewGroup;

import com.cyrimex.community.ui.base.BaseViewHolder;
import com.cyrimex.community.ui.recommend.CommentAtlasPostHolder;
import com.cyrimex.community.ui.recommend.CommentPostHolder;
import com.cyrimex.community.ui.recommend.PostRetweetHolder;
import com.cyrimex.community.ui.recommend.PostVideoHolder;
import com.cyrimex.community.ui.recommend.PostVoteHolder;
import com.cyrimex.community.ui.recommend.PostYTBVideoHolder;

public class CommentHolderFactory {

    public static BaseViewHolder generateViewHolder(ViewGroup parent, @Comment int viewType) {
        BaseViewHolder viewHolder;
        // Because the switch matches on layout ids, a new row type needs a new Comment constant
        // and a case here; without a case the default below handles it.
        switch (viewType) {
            case Comment.COMMENT_POST:
                // The same 2 goes to every post-style holder below.
                viewHolder = new CommentPostHolder(parent, viewType, 2);
                break;
            case Comment.COMMENT_POST_VIDEO:
                viewHolder = new PostVideoHolder(parent, viewType, 2);
                break;
            case Comment.COMMENT_POST_RETWEET:
                viewHolder = new PostRetweetHolder(parent, viewType, 2);
                break;
            case Comment.COMMENT_POST_VOTE:
                viewHolder = new PostVoteHolder(parent, viewType, 2);
                break;
            case Comment.COMMENT_POST_WEB:
                viewHolder = new PostWebHolder(parent, viewType, 2);
                break;
            case Comment.COMMENT_POST_YTB_VIDEO:
                viewHolder = new PostYTBVideoHolder(parent, viewType, 2);
                break;
            case Comment.COMMENT_TIP:
                viewHolder = new CommentTipHolder(parent, viewType);
                break;
            case Comment.COMMENT_EMPTY:
                viewHolder = new CommentEmptyHolder(parent, viewType);
                break;
            case Comment.COMMENT_ITEM:
                // This equals viewType, since this case matches only that constant.
                viewHolder = new CommentItemHolder(parent, Comment.COMMENT_ITEM);
                break;
            case Comment.COMMENT_POST_ATLAS_IMAGE:
                viewHolder = new AtlasImageHolder(parent, viewType);
                break;
            case Comment.COMMENT_POST_ATLAS_TEXT:
                viewHolder = new AtlasTextHolder(parent, viewType);
                break;
            case Comment.COMMENT_POST_ATLAS:
                viewHolder = new CommentAtlasPostHolder(parent, viewType, 2);
                break;
            default:
                // Any type without a case falls back to a comment row built with that type as its
                // layout.
                viewHolder = new CommentItemHolder(parent, viewType);
        }

        return viewHolder;
    }
}
