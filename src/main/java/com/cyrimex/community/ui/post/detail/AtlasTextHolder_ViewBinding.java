/*
 * Binds a holder's text view and forwards long presses on it to the holder's onLongClick; there is
 * no click binding. unbind removes that listener, clears the field and the target, and throws if
 * it is called a second time.
 */
package com.cyrimex.community.ui.post.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrimex.community.R;

public class AtlasTextHolder_ViewBinding<T extends AtlasTextHolder> implements Unbinder {
  protected T target;

  private View viewTvText;

  @UiThread
  public AtlasTextHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_text, "field 'tv_text' and method 'onLongClick'");
    target.tv_text = Utils.castView(view, R.id.tv_text, "field 'tv_text'", TextView.class);
    viewTvText = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // The holder's return value decides whether the long press is consumed.
        return target.onLongClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_text = null;

    // The listener is removed so the view no longer holds the holder through it.
    viewTvText.setOnLongClickListener(null);
    viewTvText = null;

    this.target = null;
  }
}
