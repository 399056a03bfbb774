/*
 * Maps a layout resource id to the view holder that inflates and binds that layout. Post holders
 * also receive the caller's type value. The ad and recommendation-list holders get only the parent
 * and the layout. Any layout id not listed falls back to the common post holder.
 */
package com.cyrimex.community.ui.recommend;

import android.support.annotation.LayoutRes;
import android.view.ViewGroup;

import com.cyrimex.community.R;
import com.cyrimex.community.json.post.PostJson;
import com.cyrimex.community.ui.base.BaseViewHolder;

public class PostHolderFactory {

    /**
     * Switches on the layout id, so the id picks both the layout and the holder class. The result
     * is returned as a raw BaseViewHolder, which lets the recommendation-list holder, built for a
     * different item type, come back through the same method.
     */
    public static BaseViewHolder generateViewHolder(ViewGroup parent, @LayoutRes int holderId, int type) {
        BaseViewHolder<PostJson> holder;
        switch (holderId) {
            case R.layout.item_post_web:
                holder = new PostFromWebHolder(parent, holderId, type);
                break;
            case R.layout.item_post_retweet:
                holder = new PostRetweetHolder(parent, holderId, type);
                break;
            case R.layout.item_post_video:
                holder = new PostVideoHolder(parent, holderId, type);
                break;
            case R.layout.item_post_article:
                holder = new PostArticleHolder(parent, holderId, type);
                break;
            case R.layout.item_post_ytb_video:
                holder = new PostYTBVideoHolder(parent, holderId, type);
                break;
            case R.layout.item_post_common:
                holder = new PostCommonHolder(parent, holderId, type);
                break;
            case R.layout.item_vote_post:
                holder = new PostVoteHolder(parent, holderId, type);
                break;
            // The ad and rec-list holders take no type argument, so the type is dropped for these
            // two layouts.
            case R.layout.item_native_ad:
                holder = new PostAdHolder(parent, holderId);
                break;
            case R.layout.item_rec_list:
                holder = (BaseViewHolder) new RecTagMemberHolder(parent, holderId);
                break;
            // Unmatched ids still get a working holder: PostCommonHolder, built with the given
            // layout id and type.
            default:
                holder = new PostCommonHolder(parent, holderId, type);
                break;
        }
        return holder;
    }

}
