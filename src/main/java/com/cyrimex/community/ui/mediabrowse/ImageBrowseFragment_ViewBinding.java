/*
 * Butterknife binding for ImageBrowseFragment: the constructor finds the three views in the
 * inflated layout, assigns them to the fragment's fields and routes clicks on the root view to the
 * fragment's onClick, and unbind undoes all of this.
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
import com.cyrimex.community.widget.bigImage.BigImageView;

public class ImageBrowseFragment_ViewBinding<T extends ImageBrowseFragment> implements Unbinder {
  protected T target;

  private View rootView;

  @UiThread
  public ImageBrowseFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has the wrong type, naming the field
    // in the message.
    target.big_image = Utils.findRequiredViewAsType(source, R.id.big_image, "field 'big_image'", BigImageView.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.roundPBar, "field 'progressView'", RoundProgressBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.root, "field 'root' and method 'onClick'");
    target.root = Utils.castView(view, R.id.root, "field 'root'", MediaBrowseLayout.class);
    rootView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling the fragment.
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
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.big_image = null;
    target.progressView = null;
    target.root = null;

    // Clearing the listener stops the root view from keeping a reference to the fragment.
    rootView.setOnClickListener(null);
    rootView = null;

    this.target = null;
  }
}
