/*
 * Binds a discover post cell: the constructor finds the avatar, count and type views in source and
 * sends taps on the itemview view to target.onClick. unbind undoes this once by clearing the three
 * fields and the listener. Calling unbind again throws.
 */
package com.cyrimex.community.ui.discover;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrimex.community.R;
import com.cyrimex.community.widget.WebImageView;

public class DiscoverPostHolder_ViewBinding<T extends DiscoverPostHolder> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener; the holder gets no field for this view.
   */
  private View itemviewView;

  @UiThread
  public DiscoverPostHolder_ViewBinding(final T target, View source) {
    this.target = target;

    target.wiv_avatar = Utils.findRequiredViewAsType(source, R.id.wiv_avatar, "field 'wiv_avatar'", WebImageView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.iv_type = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'iv_type'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.itemview, "method 'onClick'");
    itemviewView = view;
    // Quick repeat taps are debounced before they reach onClick.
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

    target.wiv_avatar = null;
    target.tv_count = null;
    target.iv_type = null;

    itemviewView.setOnClickListener(null);
    itemviewView = null;

    this.target = null;
  }
}
