/*
 * Shows one comment row and handles the row's actions. bind stores the comment in mItem and draws
 * the author, time, text, images, votes, medals and quoted comments. The listeners are set once in
 * the constructor and read mItem when tapped, so they follow whichever comment is currently bound.
 * vote sends a like, a dislike or an undo, and updates the comment's count and state only after
 * the server accepts it. onClick dispatches by view id: it expands the quoted comments, starts a
 * reply through the hosting PostDetailActivity, or shares the comment text.
 */
package com.cyrimex.community.ui.post.detail;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrimex.community.R;
import com.cyrimex.community.api.post.PostApi;
import com.cyrimex.community.json.MedalJson;
import com.cyrimex.community.json.comment.CommentJson;
import com.cyrimex.community.ui.base.BaseViewHolder;
import com.cyrimex.community.ui.member.MemberDetailActivity;
import com.cyrimex.community.utils.BHTimeUtils;
import com.cyrimex.community.utils.BHUtils;
import com.cyrimex.community.utils.ToastUtil;
import com.cyrimex.community.utils.UIUtils;
import com.cyrimex.community.utils.analytics.ReportManager;
import com.cyrimex.community.widget.CommentReplyTextView;
import com.cyrimex.community.widget.ReplyTextView;
import com.cyrimex.community.widget.WebImageView;
import com.cyrimex.community.widget.avatar.SmallAvatarView;
import com.cyrimex.community.widget.post.CommentMultiDraweeView;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * One comment: author, time, text, images, votes, and the comments it replies to (two shown; a
 * tap on the box shows the rest). Reply and a tap on a quoted comment start a reply in the
 * detail screen.
 */
public class CommentItemHolder extends BaseViewHolder<CommentJson> {
    SmallAvatarView avatarView;
    AppCompatTextView name;
    AppCompatTextView time;
    ReplyTextView review;
    TextView tv_like;
    View line;
    ImageView iv_good;
    ImageView iv_like;
    ImageView iv_dislike;
    LinearLayout ll_medal;
    LinearLayout ll_ori_comment;
    CommentReplyTextView tv_ori_comment;
    CommentReplyTextView tv_ori_comment_two;
    TextView tv_more_comment;
    CommentMultiDraweeView multiImgView;
    TextView tv_reply;

    /**
     * Comment currently bound; every listener and onClick read it, so bind must have run before
     * any tap.
     */
    private CommentJson mItem;

    public CommentItemHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
        // MemberDetailActivity reports ClickUser when it opens
        View.OnClickListener openUser = v -> MemberDetailActivity.open(v.getContext(), mItem.user.uid, BHUtils.getSimpleName(v.getContext()));
        avatarView.setOnClickListener(openUser);
        name.setOnClickListener(openUser);
        // 1 likes and -1 dislikes; vote turns a repeated vote into 0.
        iv_like.setOnClickListener(v -> vote(1));
        iv_dislike.setOnClickListener(v -> vote(-1));
    }

    @Override
    public void bind(CommentJson item, int position) {
        mItem = item;
        if (item.user != null) {
            avatarView.setUser(item.user);
            name.setText(item.user.nick);
        }
        // ct is scaled by 1000 before formatting, treating it as seconds.
        time.setText(BHTimeUtils.getTimeFormat(item.ct * 1000));
        review.setText(item.text);
        multiImgView.setImages(item.imgs);
        showVotes();
        // The medal row is cleared first because a recycled holder still holds the previous
        // comment's icons.
        ll_medal.removeAllViews();
        if (item.user != null && item.user.medals != null) {
            for (MedalJson medal : item.user.medals) {
                // One 16dp icon is added per medal; none are added when the user or the medal list
                // is null.
                WebImageView icon = new WebImageView(itemView.getContext());
                icon.setImageURI(medal.url);
                ll_medal.addView(icon, UIUtils.dpToPx(16), UIUtils.dpToPx(16));
            }
        }
        // Each bind starts collapsed, even if this holder showed an expanded comment before.
        showOriComments(false);
    }

    private void showVotes() {
        tv_like.setText(String.valueOf(mItem.likes));
        iv_like.setSelected(mItem.liked == 1);
        iv_dislike.setSelected(mItem.liked == -1);
    }

    /**
     * Example with 4 quoted comments: with all false, the first goes in tv_ori_comment, only the
     * second goes in tv_ori_comment_two, and tv_more_comment says 2 more. With all true, the
     * second box holds the second through fourth joined by newlines, and the more label hides.
     */
    private void showOriComments(boolean all) {
        List<CommentJson> ori = mItem.ori_comments;
        int n = ori == null ? 0 : ori.size();
        ll_ori_comment.setVisibility(n == 0 ? View.GONE : View.VISIBLE);
        if (n == 0) {
            return;
        }
        tv_ori_comment.setText(quote(ori.get(0)));
        StringBuilder rest = new StringBuilder();
        // i starts at 1 because the first quote has its own view; a newline goes before every
        // entry in this box after its first.
        for (int i = 1; i < n && (all || i < 2); i++) {
            rest.append(i > 1 ? "\n" : "").append(quote(ori.get(i)));
        }
        tv_ori_comment_two.setText(rest);
        tv_ori_comment_two.setVisibility(n > 1 ? View.VISIBLE : View.GONE);
        boolean more = !all && n > 2;
        tv_more_comment.setVisibility(more ? View.VISIBLE : View.GONE);
        if (more) {
            tv_more_comment.setText(itemView.getResources().getString(R.string.detail_more_comments, n - 2));
        }
    }

    /**
     * A quoted comment without a user shows as ": " followed by its text.
     */
    private static String quote(CommentJson c) {
        return (c.user != null ? c.user.nick : "") + ": " + c.text;
    }

    /** value 1 = like, -1 = dislike; voting the same way again takes the vote back. */
    private void vote(int value) {
        final CommentJson item = mItem;
        // Repeating the current vote sends 0 to take it back; for example, with liked 1 a like
        // sends 0, while a dislike sends -1.
        final int v = item.liked == value ? 0 : value;
        // The report gets 1 only for a like; a dislike and an undo are both reported as 2.
        ReportManager.getInstance().clickFavorComment(BHUtils.getSimpleName(itemView.getContext()), item.cid, v == 1 ? 1 : 2);
        new PostApi().likeComment(item.cid, v).observeOn(AndroidSchedulers.mainThread()).subscribe(ok -> {
            // Only like changes move the count. From liked 1 to 0 the count goes down 1, from 0 or
            // -1 to 1 it goes up 1, and moves between 0 and -1 leave it unchanged.
            item.likes += (v == 1 ? 1 : 0) - (item.liked == 1 ? 1 : 0);
            item.liked = v;
            // The holder may have been rebound while the request ran; the change stays on the old
            // comment object but is drawn only if that comment is still bound.
            if (item == mItem) {
                showVotes();
            }
        }, e -> ToastUtil.showLENGTH_SHORT(e.getMessage()));
    }

    void onClick(View view) {
        Context context = itemView.getContext();
        switch (view.getId()) {
            case R.id.ll_ori_comment:
                showOriComments(true);
                break;
            case R.id.tv_ori_comment:
                // Indexes 0 and 1 are the comments the two boxes start with; when expanded, a tap
                // on the second box still replies to the second quoted comment.
                reply(mItem.ori_comments.get(0));
                break;
            case R.id.tv_ori_comment_two:
                reply(mItem.ori_comments.get(1));
                break;
            case R.id.tv_reply:
                reply(mItem);
                break;
            case R.id.iv_share:
                ReportManager.getInstance().shareCommentClick(mItem.cid);
                // Shares the comment text as plain text through the system chooser.
                Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, mItem.text);
                context.startActivity(Intent.createChooser(send, context.getString(R.string.share)));
                break;
        }
    }

    private void reply(CommentJson target) {
        // A reply starts only when the row's context is a PostDetailActivity; in any other context
        // the tap does nothing.
        if (itemView.getContext() instanceof PostDetailActivity) {
            ((PostDetailActivity) itemView.getContext()).reply(target);
        }
    }
}
