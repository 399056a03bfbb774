/*
 * Binds MediaBrowseActivity. The position label and pager become fields. The original-image button
 * and the save icon also become fields, and both send taps to the same target.onClick, which must
 * tell them apart by view. Each clickable view is kept here as well, so unbind can detach its
 * listener before nulling all four fields. unbind throws if run twice.
 */
package com.cyrimex.community.ui.mediabrowse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrimex.community.R;

public class MediaBrowseActivity_ViewBinding<T extends MediaBrowseActivity> implements Unbinder {
  protected T target;

  /**
   * These point at the same views as the target's button fields and are used only to remove the
   * listeners in unbind.
   */
  private View originalImageBtnView;
  private View saveView;

  @UiThread
  public MediaBrowseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_position = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tv_position'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    // One lookup serves both the field and the click handler. castView then checks the view's
    // class and fails when the id holds a different kind of view.
    view = Utils.findRequiredView(source, R.id.original_image_btn, "field 'original_image_btn' and method 'onClick'");
    target.original_image_btn = Utils.castView(view, R.id.original_image_btn, "field 'original_image_btn'", TextView.class);
    originalImageBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_save, "field 'iv_save' and method 'onClick'");
    target.iv_save = Utils.castView(view, R.id.iv_save, "field 'iv_save'", ImageView.class);
    saveView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_position = null;
    target.viewPager = null;
    target.original_image_btn = null;
    target.iv_save = null;

    originalImageBtnView.setOnClickListener(null);
    originalImageBtnView = null;
    saveView.setOnClickListener(null);
    saveView = null;

    this.target = null;
  }
}
