/*
 * Connects the repost holder's view fields to the ids in its layout, and clears them again on
 * unbind. The constructor lets the base binding fill the inherited fields first, then looks up
 * each field here by id. unbind reverses this: the base clears its part, then every field here is
 * set to null.
 */
package com.cyrimex.community.ui.recommend;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.cyrimex.community.R;
import com.cyrimex.community.widget.RetweetTextView;
import com.cyrimex.community.widget.WebImageView;
import com.cyrimex.community.widget.post.ResizeMultiDraweeView;
import com.cyrimex.community.widget.post.VideoMultiDraweeView;
import com.cyrimex.community.widget.post.VoteOptionView;

public class PostRetweetHolder_ViewBinding<T extends PostRetweetHolder> extends PostBaseHolder_ViewBinding<T> {

    /**
     * root:item_post_retweet.xml
     */
    @UiThread
    public PostRetweetHolder_ViewBinding(T target, View source) {
        // Runs first so the base holder's fields, such as postContent and operateView, are bound
        // before this subclass's fields.
        super(target, source);
        // findRequiredViewAsType throws when the id is absent from the source view or the view is
        // not of the given class. The quoted field name appears in that error.
        target.tv_retweet = Utils.findRequiredViewAsType(source, R.id.tv_retweet, "field 'tv_retweet'", RetweetTextView.class);
        // Fields typed as plain View need no cast, so they use findRequiredView.
        target.ll_ori_user = Utils.findRequiredView(source, R.id.ll_ori_user, "field 'll_ori_user'");
        target.wiv_ori_avatar = Utils.findRequiredViewAsType(source, R.id.wiv_ori_avatar, "field 'wiv_ori_avatar'", WebImageView.class);
        target.iv_ori_v = Utils.findRequiredViewAsType(source, R.id.iv_ori_v, "field 'iv_ori_v'", ImageView.class);
        target.tv_ori_nick = Utils.findRequiredViewAsType(source, R.id.tv_ori_nick, "field 'tv_ori_nick'", TextView.class);
        target.ll_card = Utils.findRequiredView(source, R.id.ll_card, "field 'll_card'");
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.wiv_ori_cover = Utils.findRequiredViewAsType(source, R.id.wiv_ori_cover, "field 'wiv_ori_cover'", WebImageView.class);
        target.postImages = Utils.findRequiredViewAsType(source, R.id.postImages, "field 'postImages'", ResizeMultiDraweeView.class);
        target.ll_ori_post = Utils.findRequiredView(source, R.id.ll_ori_post, "field 'll_ori_post'");
        target.ll_content = Utils.findRequiredView(source, R.id.ll_content, "field 'll_content'");
        target.ll_ori_medal = Utils.findRequiredViewAsType(source, R.id.ll_ori_medal, "field 'll_ori_medal'", LinearLayout.class);
        target.vote_view = Utils.findRequiredViewAsType(source, R.id.vote_view, "field 'vote_view'", VoteOptionView.class);
        target.videoImages = Utils.findRequiredViewAsType(source, R.id.videoImages, "field 'videoImages'", VideoMultiDraweeView.class);
    }

    @Override
    public void unbind() {
        // Keeps a local reference before super.unbind, so clearing the fields below does not
        // depend on this.target afterwards.
        PostRetweetHolder target = this.target;
        super.unbind();
        // Nulling each field drops the holder's references to its views. Any later use of these
        // fields then fails.
        target.tv_retweet = null;
        target.ll_ori_user = null;
        target.wiv_ori_avatar = null;
        target.iv_ori_v = null;
        target.tv_ori_nick = null;
        target.ll_card = null;
        target.tv_title = null;
        target.wiv_ori_cover = null;
        target.postImages = null;
        target.ll_ori_post = null;
        target.ll_content = null;
        target.ll_ori_medal = null;
        target.vote_view = null;
        target.videoImages = null;
    }
}
