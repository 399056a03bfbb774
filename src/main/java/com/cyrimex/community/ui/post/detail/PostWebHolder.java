/*
 * Binds a link post's header row: author, text, card title, and loads the card's url into
 * web_content. Click handlers are set once in the constructor and read mPost when clicked, so they
 * act on the post bound last. mUrl holds the url already loaded, so bind reloads only when the url
 * changes; destroy releases web_content and is called from PostDetailActivity.onDestroy.
 */
package com.cyrimex.community.ui.post.detail;

import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrimex.community.R;
import com.cyrimex.community.json.post.PostJson;
import com.cyrimex.community.ui.base.BaseViewHolder;
import com.cyrimex.community.ui.member.MemberDetailActivity;
import com.cyrimex.community.utils.BHUtils;
import com.cyrimex.community.utils.SheetUtil;
import com.cyrimex.community.widget.avatar.SmallAvatarView;

/**
 * Header of a link post in the detail list: author, text, the card's title and the linked page
 * itself in the shared WebView.
 */
public class PostWebHolder extends BaseViewHolder<PostJson> {
    private final SmallAvatarView avatarView;
    private final TextView tv_name;
    private final TextView tv_content;
    private final TextView tv_title;
    private final LinkCacheContentView web_content;
    private PostJson mPost;
    /**
     * Null until the first load; only ever set to a non-empty url.
     */
    private String mUrl;

    public PostWebHolder(ViewGroup parent, @LayoutRes int layoutId, int type) {
        super(parent, layoutId);
        avatarView = itemView.findViewById(R.id.avatarView);
        tv_name = itemView.findViewById(R.id.tv_name);
        tv_content = itemView.findViewById(R.id.tv_content);
        tv_title = itemView.findViewById(R.id.tv_title);
        web_content = itemView.findViewById(R.id.web_content);
        View.OnClickListener openUser = v -> {
            // A post with no user makes the click do nothing.
            if (mPost.user != null) {
                MemberDetailActivity.open(v.getContext(), mPost.user.uid, BHUtils.getSimpleName(v.getContext()));
            }
        };
        avatarView.setOnClickListener(openUser);
        tv_name.setOnClickListener(openUser);
        // A long press on the row or on its text opens the post sheet; returning true consumes the
        // press.
        View.OnLongClickListener sheet = v -> {
            SheetUtil.showPostBottom(v.getContext(), mPost);
            return true;
        };
        itemView.setOnLongClickListener(sheet);
        tv_content.setOnLongClickListener(sheet);
    }

    @Override
    public void bind(PostJson post, int position) {
        mPost = post;
        // With no user, the avatar and name keep what they showed before.
        if (post.user != null) {
            avatarView.setUser(post.user);
            tv_name.setText(post.user.nick);
        }
        tv_content.setText(post.text);
        // Empty or null text hides the view.
        tv_content.setVisibility(TextUtils.isEmpty(post.text) ? View.GONE : View.VISIBLE);
        // Without a card both url and title are null: the title is cleared and nothing is loaded.
        String url = post.card == null ? null : post.card.url;
        tv_title.setText(post.card == null ? null : post.card.title);
        // The shared WebView keeps its page across rebinds of the same post.
        if (!TextUtils.isEmpty(url) && !url.equals(mUrl)) {
            mUrl = url;
            web_content.load(url, post, null);
        }
    }

    /**
     * Called when the activity is destroyed, to release the page.
     */
    public void destroy() {
        web_content.destroy();
    }
}
