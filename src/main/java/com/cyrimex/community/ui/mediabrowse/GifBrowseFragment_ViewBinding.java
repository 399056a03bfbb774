/*
 * Binds GifBrowseFragment's image view, progress bar and root layout from the inflated view and
 * sends root clicks to its onClick; unbind clears them again. Butter Knife's required-view lookups
 * throw if an id is missing or has the wrong type.
 */
package com.cyrimex.community.ui.mediabrowse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrimex.community.R;
import com.cyrimex.community.widget.MediaBrowseLayout;
import com.cyrimex.community.widget.RoundProgressBar;
import com.cyrimex.community.widget.WebImageView;

public class GifBrowseFragment_ViewBinding<T extends GifBrowseFragment> implements Unbinder {
  protected T target;

  /**
   * Holds the root view so unbind can detach its listener.
   */
  private View view2131296691;

  @UiThread
  public GifBrowseFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.wiv = Utils.findRequiredViewAsType(source, R.id.wiv, "field 'wiv'", WebImageView.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.roundPBar, "field 'progressView'", RoundProgressBar.class);
    view = Utils.findRequiredView(source, R.id.root, "field 'root' and method 'onClick'");
    target.root = Utils.castView(view, R.id.root, "field 'root'", MediaBrowseLayout.class);
    view2131296691 = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap calls onClick once.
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
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.wiv = null;
    target.progressView = null;
    target.root = null;

    // Detaching the listener stops the view from keeping the fragment reachable through the
    // anonymous class.
    view2131296691.setOnClickListener(null);
    view2131296691 = null;

    this.target = null;
  }
}
