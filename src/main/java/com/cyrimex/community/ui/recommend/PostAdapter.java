package com.cyrimex.community.ui.recommend;

import android.content.Context;
import android.view.ViewGroup;

import com.cyrimex.community.R;
import com.cyrimex.community.json.member.MemberTagJson;
import com.cyrimex.community.json.post.PostJson;
import com.cyrimex.community.ui.base.BaseAdapter;
import com.cyrimex.community.ui.base.BaseViewHolder;

/**
 * Feed list: header views, then one row per post. The view type is the row's layout id, from
 * which PostHolderFactory builds the holder; {@code type} is handed on to the post holders.
 */
public class PostAdapter extends BaseAdapter<PostJson> {
    /** PostJson.type of an ad slot, filled by the ad stand-in row (PostAdHolder). */
    public static final int TYPE_AD = 2000;

    private final int type;

    public PostAdapter(Context context) {
        this(context, 0);
    }

    public PostAdapter(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeadViewCount()) {
            return TYPE_HEADER;
        }
        PostJson post = mDataList.get(position - getHeadViewCount());
        if (post.type == 1000) {
            return R.layout.item_rec_list;
        } else if (post.type == TYPE_AD) {
            return R.layout.item_native_ad;
        } else if (post.org_post != null) {
            return R.layout.item_post_retweet;
        }
        switch (post.type) {
            case 1:
                return R.layout.item_post_web;
            case 3:
                return R.layout.item_post_article;
            case 40:
                return R.layout.item_post_ytb_video;
            case 20:
                return post.options == null || post.options.isEmpty() ? R.layout.item_post_common : R.layout.item_vote_post;
            case 30:
            case 32:
                return R.layout.item_post_video;
            default:
                return R.layout.item_post_common;
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_HEADER ? new HeaderHolder(parent) : PostHolderFactory.generateViewHolder(parent, viewType, type);
    }

    /** The card holder shows the post's rec_list itself, so dismissing an entry shortens the post's list. */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof RecTagMemberHolder) {
            MemberTagJson card = new MemberTagJson();
            card.recListJsons = mDataList.get(position - getHeadViewCount()).rec_list;
            ((RecTagMemberHolder) holder).bind(card, position);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.onViewAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.onViewDetachedFromWindow();
    }
}
