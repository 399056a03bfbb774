/*
 * Adds the video composer's fields and click handlers on top of the shared bindings. Each
 * clickable view is found, kept in a private field so unbind can detach it, and given a
 * DebouncingOnClickListener that forwards to the activity's single onClick, which tells the views
 * apart by id. back and fl_video_bg get only a click handler, with no field on the activity.
 * tv_option and ll_original, whose fields the shared binding sets, get their click handler here.
 * unbind clears the subclass fields and listeners after super.unbind has released the target.
 */
package com.cyrimex.community.ui.post.create;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrimex.community.R;
import com.cyrimex.community.widget.WebImageView;

/**
 * Binds the video composer's views on top of the shared ones; each clickable id calls onClick.
 */
public class PostCreateVideoActivity_ViewBinding<T extends PostCreateVideoActivity> extends PostCreateBaseActivity_ViewBinding<T> {
  /**
   * These view references exist only so that unbind can remove the listeners set on them.
   */
  private View viewIvDel;
  private View viewIvImgAdd;
  private View viewIvPlay;
  private View viewIvVideoCover;
  private View viewBack;
  private View viewTvOption;
  private View viewFlVideoBg;
  private View viewLlOriginal;

  @UiThread
  public PostCreateVideoActivity_ViewBinding(final T target, View source) {
    // The shared binding runs first and stores target, which unbind reads later.
    super(target, source);

    View view;
    view = Utils.findRequiredView(source, R.id.iv_del, "field 'iv_del' and method 'onClick'");
    target.iv_del = Utils.castView(view, R.id.iv_del, "field 'iv_del'", ImageView.class);
    viewIvDel = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeated clicks, so a quick double tap
    // runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_img_add, "field 'iv_img_add' and method 'onClick'");
    target.iv_img_add = Utils.castView(view, R.id.iv_img_add, "field 'iv_img_add'", ImageView.class);
    viewIvImgAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_duration and fl_video are plain fields with no click handler.
    target.tv_duration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tv_duration'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'iv_play' and method 'onClick'");
    target.iv_play = Utils.castView(view, R.id.iv_play, "field 'iv_play'", ImageView.class);
    viewIvPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_cover, "field 'iv_video_cover' and method 'onClick'");
    target.iv_video_cover = Utils.castView(view, R.id.iv_video_cover, "field 'iv_video_cover'", WebImageView.class);
    viewIvVideoCover = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.fl_video = Utils.findRequiredView(source, R.id.fl_video, "field 'fl_video'");
    // The description mentions only the method because back has no field on the activity.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_option's field comes from the shared binding; only its click handler is added here.
    view = Utils.findRequiredView(source, R.id.tv_option, "method 'onClick'");
    viewTvOption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_video_bg, "method 'onClick'");
    viewFlVideoBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_original, "method 'onClick'");
    viewLlOriginal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target is copied before super.unbind because the parent sets this.target to null. A second
    // unbind throws inside super before reaching the lines below.
    T target = this.target;
    super.unbind();

    target.iv_del = null;
    target.iv_img_add = null;
    target.tv_duration = null;
    target.iv_play = null;
    target.iv_video_cover = null;
    target.fl_video = null;

    // Each listener is detached so the views no longer reference the activity through the
    // anonymous listeners.
    viewIvDel.setOnClickListener(null);
    viewIvDel = null;
    viewIvImgAdd.setOnClickListener(null);
    viewIvImgAdd = null;
    viewIvPlay.setOnClickListener(null);
    viewIvPlay = null;
    viewIvVideoCover.setOnClickListener(null);
    viewIvVideoCover = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewTvOption.setOnClickListener(null);
    viewTvOption = null;
    viewFlVideoBg.setOnClickListener(null);
    viewFlVideoBg = null;
    viewLlOriginal.setOnClickListener(null);
    viewLlOriginal = null;
  }
}
