/*
 * Binds CommentTipHolder's views from its item view and sends clicks on the count text and the
 * container to target.onClick; unbind undoes each step. The constructor runs once per holder
 * before its fields are used, and unbind may run only once, because it clears target and a second
 * call then throws.
 */
package com.cyrimex.community.ui.post.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrimex.community.R;

public class CommentTipHolder_ViewBinding<T extends CommentTipHolder> implements Unbinder {
  /**
   * Null after unbind; unbind uses this as its bound-or-not flag.
   */
  protected T target;

  /**
   * Kept so unbind can take the click listener off this view again.
   */
  private View viewTvCount;

  private View viewFlContainer;

  @UiThread
  public CommentTipHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_sort = Utils.findRequiredViewAsType(source, R.id.tv_sort, "field 'tv_sort'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_count, "field 'tv_count' and method 'onClick'");
    target.tv_count = Utils.castView(view, R.id.tv_count, "field 'tv_count'", TextView.class);
    viewTvCount = view;
    // DebouncingOnClickListener drops further clicks until the main thread has handled the first
    // one, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_container, "field 'fl_container' and method 'onClick'");
    target.fl_container = Utils.castView(view, R.id.fl_container, "field 'fl_container'", FrameLayout.class);
    viewFlContainer = view;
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
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_sort = null;
    target.tv_count = null;
    target.fl_container = null;

    viewTvCount.setOnClickListener(null);
    viewTvCount = null;
    viewFlContainer.setOnClickListener(null);
    viewFlContainer = null;

    this.target = null;
  }
}
