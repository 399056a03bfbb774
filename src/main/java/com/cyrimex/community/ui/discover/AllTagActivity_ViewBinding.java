/*
 * Connects the activity's annotated fields and its back-button click to views found in the
 * inflated layout, and undoes all of it in unbind. The constructor fills the three view fields and
 * keeps the back view, so that unbind can later detach its listener. unbind clears every
 * reference, and it may run only once.
 */
package com.cyrimex.community.ui.discover;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrimex.community.R;
import com.cyrimex.community.ui.base.BHRefreshLayout;
import com.cyrimex.community.widget.EmptyView;

public class AllTagActivity_ViewBinding<T extends AllTagActivity> implements Unbinder {
  protected T target;

  private View backView;

  @UiThread
  public AllTagActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshLayout'", BHRefreshLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", EmptyView.class);
    View view;
    // The back view is kept in a field only so that unbind can remove this click listener later.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    // The debouncing listener ignores a second tap that arrives before the first one is handled,
    // so a double tap does not call onClick twice.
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
    // A second unbind throws because target was set to null at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshLayout = null;
    target.tv_title = null;
    target.empty_view = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
