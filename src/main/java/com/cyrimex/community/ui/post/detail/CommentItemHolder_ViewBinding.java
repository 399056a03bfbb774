/*
 * Binds a comment row's child views to the fields of a CommentItemHolder and routes taps on five
 * of them to the holder's single onClick. The constructor looks up each view by id, casts it to
 * the expected widget type and stores it on the holder. It also keeps its own reference to every
 * clickable view so that unbind can later remove their listeners. unbind reverses the
 * constructor's work and then drops the holder, so it must come after construction and run only
 * once.
 */
package com.cyrimex.community.ui.post.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrimex.community.R;
import com.cyrimex.community.widget.CommentReplyTextView;
import com.cyrimex.community.widget.ReplyTextView;
import com.cyrimex.community.widget.avatar.SmallAvatarView;
import com.cyrimex.community.widget.post.CommentMultiDraweeView;

public class CommentItemHolder_ViewBinding<T extends CommentItemHolder> implements Unbinder {
  /**
   * Kept so unbind clears the same holder; set to null at the end of unbind, which marks the
   * bindings as cleared.
   */
  protected T target;

  /**
   * References to the clickable views are kept separately from the holder's fields because
   * iv_share has no field, and unbind needs every one of them to detach its listener.
   */
  private View viewLlOriComment;

  private View viewTvOriComment;

  private View viewTvOriCommentTwo;

  private View viewTvReply;

  private View viewIvShare;

  @UiThread
  public CommentItemHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing or the view has the wrong type; the quoted
    // description only feeds that error message.
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatarView, "field 'avatarView'", SmallAvatarView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", AppCompatTextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", AppCompatTextView.class);
    target.review = Utils.findRequiredViewAsType(source, R.id.review, "field 'review'", ReplyTextView.class);
    target.tv_like = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tv_like'", TextView.class);
    // The divider is bound with no cast, so the holder receives it as a plain View.
    target.line = Utils.findRequiredView(source, R.id.view_line, "field 'line'");
    target.iv_good = Utils.findRequiredViewAsType(source, R.id.iv_good, "field 'iv_good'", ImageView.class);
    target.iv_like = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'iv_like'", ImageView.class);
    target.iv_dislike = Utils.findRequiredViewAsType(source, R.id.iv_dislike, "field 'iv_dislike'", ImageView.class);
    target.ll_medal = Utils.findRequiredViewAsType(source, R.id.ll_medal, "field 'll_medal'", LinearLayout.class);
    // The description names both the field and the method, so a missing view's error reports both
    // uses of it.
    view = Utils.findRequiredView(source, R.id.ll_ori_comment, "field 'll_ori_comment' and method 'onClick'");
    // The cast is done separately from the lookup so the raw view is still available below for the
    // listener and for viewLlOriComment.
    target.ll_ori_comment = Utils.castView(view, R.id.ll_ori_comment, "field 'll_ori_comment'", LinearLayout.class);
    viewLlOriComment = view;
    // A DebouncingOnClickListener ignores further clicks until its re-enable step runs on the main
    // thread, so a rapid double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same method; p0, the tapped view, is the only thing that
        // differs between them.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ori_comment, "field 'tv_ori_comment' and method 'onClick'");
    target.tv_ori_comment = Utils.castView(view, R.id.tv_ori_comment, "field 'tv_ori_comment'", CommentReplyTextView.class);
    viewTvOriComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ori_comment_two, "field 'tv_ori_comment_two' and method 'onClick'");
    target.tv_ori_comment_two = Utils.castView(view, R.id.tv_ori_comment_two, "field 'tv_ori_comment_two'", CommentReplyTextView.class);
    viewTvOriCommentTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_more_comment = Utils.findRequiredViewAsType(source, R.id.tv_more_comment, "field 'tv_more_comment'", TextView.class);
    target.multiImgView = Utils.findRequiredViewAsType(source, R.id.multiImgView, "field 'multiImgView'", CommentMultiDraweeView.class);
    view = Utils.findRequiredView(source, R.id.tv_reply, "field 'tv_reply' and method 'onClick'");
    target.tv_reply = Utils.castView(view, R.id.tv_reply, "field 'tv_reply'", TextView.class);
    viewTvReply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The share icon is looked up only for its click and sets no holder field, so unbind has
    // nothing to null for it.
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'onClick'");
    viewIvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because this.target is nulled at the end, a second unbind fails here instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatarView = null;
    target.name = null;
    target.time = null;
    target.review = null;
    target.tv_like = null;
    target.line = null;
    target.iv_good = null;
    target.iv_like = null;
    target.iv_dislike = null;
    target.ll_medal = null;
    target.ll_ori_comment = null;
    target.tv_ori_comment = null;
    target.tv_ori_comment_two = null;
    target.tv_more_comment = null;
    target.multiImgView = null;
    target.tv_reply = null;

    // Removing the listeners stops the views from keeping the anonymous listeners, and through
    // them the holder, reachable.
    viewLlOriComment.setOnClickListener(null);
    viewLlOriComment = null;
    viewTvOriComment.setOnClickListener(null);
    viewTvOriComment = null;
    viewTvOriCommentTwo.setOnClickListener(null);
    viewTvOriCommentTwo = null;
    viewTvReply.setOnClickListener(null);
    viewTvReply = null;
    viewIvShare.setOnClickListener(null);
    viewIvShare = null;

    this.target = null;
  }
}
