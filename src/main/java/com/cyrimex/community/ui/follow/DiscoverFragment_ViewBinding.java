/*
 * Fills DiscoverFragment's refresh list, progress bar and empty view from source, and fails if the
 * layout lacks any of those ids. No click handlers are attached, so unbind only nulls the three
 * fields. A second call to unbind throws.
 */
package com.cyrimex.community.ui.follow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrimex.community.R;
import com.cyrimex.community.ui.base.BHRefreshLayout;
import com.cyrimex.community.widget.EmptyView;

public class DiscoverFragment_ViewBinding<T extends DiscoverFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DiscoverFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshLayout'", BHRefreshLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target works as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling lets the old views be collected while the fragment itself lives on.
    target.refreshLayout = null;
    target.progressBar = null;
    target.empty_view = null;

    this.target = null;
  }
}
