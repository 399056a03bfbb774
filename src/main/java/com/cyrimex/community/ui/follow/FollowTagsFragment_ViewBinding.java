/*
 * Assigns the fragment's refresh layout and empty view from the inflated view, and unbind sets
 * them and the target to null; a second unbind throws because the target is already cleared.
 */
package com.cyrimex.community.ui.follow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrimex.community.R;
import com.cyrimex.community.ui.base.BHRefreshLayout;
import com.cyrimex.community.widget.EmptyView;

public class FollowTagsFragment_ViewBinding<T extends FollowTagsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public FollowTagsFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an error naming the field when the id is missing or the view
    // has another type, so a layout without these ids fails at bind time.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshLayout'", BHRefreshLayout.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshLayout = null;
    target.empty_view = null;

    this.target = null;
  }
}
