/*
 * Connects a TagFragment to its views. The constructor looks up the refresh layout, progress bar
 * and empty view by id, stores them in the fragment's fields, and routes clicks on the search icon
 * to target.onClick. unbind() undoes this by nulling those fields and detaching the listener. It
 * may run only once; a second call throws IllegalStateException.
 */
package com.cyrimex.community.ui.tag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrimex.community.R;
import com.cyrimex.community.ui.base.BHRefreshLayout;
import com.cyrimex.community.widget.EmptyView;

public class TagFragment_ViewBinding<T extends TagFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind() can remove the click listener from it.
   */
  private View searchView;

  @UiThread
  public TagFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshLayout'", BHRefreshLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", EmptyView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onClick'");
    searchView = view;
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

    target.refreshLayout = null;
    target.progressBar = null;
    target.empty_view = null;

    searchView.setOnClickListener(null);
    searchView = null;

    this.target = null;
  }
}
