/*
 * Assigns RecommendFragment's refresh list, loaded-posts tips view and progress bar from source by
 * id, and fails if any is missing. No listeners are attached, so unbind just nulls those fields
 * and then the target. A repeat call to unbind throws.
 */
package com.cyrimex.community.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrimex.community.R;
import com.cyrimex.community.ui.base.BHRefreshLayout;
import com.cyrimex.community.widget.PostLoadedTipsView;

public class RecommendFragment_ViewBinding<T extends RecommendFragment> implements Unbinder {
  protected T target;

  @UiThread
  public RecommendFragment_ViewBinding(T target, View source) {
    // A non-null target marks the binding as live until unbind.
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshLayout'", BHRefreshLayout.class);
    target.tipsView = Utils.findRequiredViewAsType(source, R.id.tips_view, "field 'tipsView'", PostLoadedTipsView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Releases the fragment's view references so its old view tree can be collected.
    target.refreshLayout = null;
    target.tipsView = null;
    target.progressBar = null;

    this.target = null;
  }
}
