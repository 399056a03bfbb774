/*
 * Fills the link-card part of a post row after the shared views. The title is the card's trimmed
 * title, or the post's own title, and the cover is the thumbnail of the card's first image.
 */
package com.cyrimex.community.ui.recommend;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.cyrimex.community.R;
import com.cyrimex.community.json.post.PostJson;
import com.cyrimex.community.widget.WebImageView;

/** A post with a link card: the card's title and first image. */
public class PostFromWebHolder extends PostBaseHolder {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.wiv_cover)
    WebImageView wiv_cover;

    public PostFromWebHolder(ViewGroup parent, @LayoutRes int holderId, int type) {
        super(parent, holderId, type);
    }

    @Override
    public void bind(PostJson item, int position) {
        super.bind(item, position);
        PostJson.CardJson card = item.card;
        // With no card, or a card without a title, the post title is shown untrimmed.
        tv_title.setText(card == null || card.title == null ? item.title : card.title.trim());
        String cover = card == null || card.img_infos == null || card.img_infos.isEmpty() ? null : card.img_infos.get(0).thumb_url;
        // cover is null when there is no card or the card has no images; the view is then hidden,
        // and setImageURI still receives that null.
        wiv_cover.setVisibility(cover == null ? View.GONE : View.VISIBLE);
        wiv_cover.setImageURI(cover);
    }
}
