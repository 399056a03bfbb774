/*
 * Binds one PostJson into the shared part of a post row and wires its taps. The author opens the
 * member page, the comment count and the row open the post detail, share and long press open the
 * post sheet, and the like count toggles a like. bind stores the post in mPost, and every listener
 * reads that field, so subclasses call super.bind first and then fill their own views. Likes
 * change on the local post before the request returns.
 */
package com.cyrimex.community.ui.recommend;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.cyrimex.community.R;
import com.cyrimex.community.api.post.PostApi;
import com.cyrimex.community.json.post.PostJson;
import com.cyrimex.community.ui.base.BaseViewHolder;
import com.cyrimex.community.ui.member.MemberDetailActivity;
import com.cyrimex.community.ui.post.detail.PostDetailActivity;
import com.cyrimex.community.utils.BHUtils;
import com.cyrimex.community.utils.PostReadUtil;
import com.cyrimex.community.utils.SheetUtil;
import com.cyrimex.community.utils.ToastUtil;
import com.cyrimex.community.widget.avatar.AvatarView;

import rx.android.schedulers.AndroidSchedulers;

/**
 * What every post row shows: author, text and the like/comment/share bar. A tap opens the post,
 * a long press its sheet. mType 2 is the post's own detail page: full text, no read colour, no
 * bar, and a tap does nothing.
 */
public abstract class PostBaseHolder extends BaseViewHolder<PostJson> {
    @BindView(R.id.avatarView)
    AvatarView avatarView;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.postContent)
    TextView postContent;
    @BindView(R.id.operateView)
    View operateView;
    @BindView(R.id.tv_like)
    TextView tv_like;
    @BindView(R.id.tv_comment)
    TextView tv_comment;
    @BindView(R.id.tv_share)
    View tv_share;

    protected int mType;
    protected PostJson mPost;

    /**
     * Leaves mType at 0, so a holder built this way acts as a list row, not as the detail page.
     */
    public PostBaseHolder(View itemView) {
        super(itemView);
    }

    public PostBaseHolder(ViewGroup parent, @LayoutRes int holderId, int type) {
        super(parent, holderId);
        mType = type;
    }

    @Override
    public void bind(PostJson item, int position) {
        // The listeners below read mPost rather than item, so a tap always acts on the post from
        // the latest bind of this recycled row.
        mPost = item;
        avatarView.setUser(item.user);
        // A null user gives an empty name instead of leaving the previous post's name in the view.
        tv_name.setText(item.user == null ? "" : item.user.nick);
        View.OnClickListener openUser = v -> {
            if (mPost.user != null) {
                MemberDetailActivity.open(v.getContext(), mPost.user.uid, BHUtils.getSimpleName(v.getContext()));
            }
        };
        avatarView.setOnClickListener(openUser);
        tv_name.setOnClickListener(openUser);
        setContentText(item);

        operateView.setVisibility(mType == 2 ? View.GONE : View.VISIBLE);
        showLike();
        tv_like.setOnClickListener(v -> like());
        tv_comment.setText(itemView.getResources().getString(R.string.comment_count, item.reviews));
        // Opens the same detail page as a row tap, but passes true where the row tap passes false.
        tv_comment.setOnClickListener(v -> PostDetailActivity.open(v.getContext(), mPost, true));
        tv_share.setOnClickListener(v -> showBottom());

        itemView.setOnClickListener(v -> {
            if (mType != 2) {
                PostDetailActivity.open(v.getContext(), mPost, false);
            }
        });
        itemView.setOnLongClickListener(v -> {
            showBottom();
            // Returning true consumes the long press, so no click fires after it.
            return true;
        });
    }

    /** Trimmed text (cropped outside the detail page); read posts use the read colour. */
    public void setContentText(PostJson item) {
        // Null text counts as empty, and because the text is trimmed, whitespace-only text also
        // hides the view.
        String text = item.text == null ? "" : item.text.trim();
        postContent.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
        postContent.setText(mType == 2 ? text : BHUtils.cropString(text));
        // Read state is looked up by pid in the shared PostReadUtil instance; the detail page
        // always gets colour CT_1.
        boolean read = mType != 2 && PostReadUtil.getInstance().isRead(item.pid);
        postContent.setTextColor(itemView.getResources().getColor(read ? R.color.CT_3 : R.color.CT_1));
    }

    protected void showBottom() {
        SheetUtil.showPostBottom(itemView.getContext(), mPost);
    }

    /** Shows the new state at once; a failed request only toasts. */
    private void like() {
        // cancel is the state before the tap, so a liked post gets unliked. Example: liked false
        // with likes 4 becomes liked true with likes 5, and the request goes out with cancel
        // false.
        boolean cancel = mPost.liked;
        mPost.liked = !cancel;
        mPost.likes += cancel ? -1 : 1;
        showLike();
        new PostApi().like(mPost.pid, cancel).observeOn(AndroidSchedulers.mainThread())
                .subscribe(ok -> { }, e -> ToastUtil.showLENGTH_SHORT(e.getMessage()));
    }

    private void showLike() {
        // The selected state mirrors liked, so the view can style a liked post.
        tv_like.setSelected(mPost.liked);
        tv_like.setText(itemView.getResources().getString(R.string.like_count, mPost.likes));
    }
}
