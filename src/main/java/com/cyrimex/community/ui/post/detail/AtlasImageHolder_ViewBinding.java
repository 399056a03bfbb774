/*
 * Binds a holder's cover image and type icon by id and routes their taps to the holder's onClick.
 * The cover also forwards long presses to onLongClick, whose boolean result tells Android whether
 * the long press was consumed. The bound views are kept in private fields so unbind can remove
 * both kinds of listener. unbind then clears the holder's fields and target, and a second unbind
 * throws.
 */
package com.cyrimex.community.ui.post.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrimex.community.R;
import com.cyrimex.community.widget.WebImageView;

public class AtlasImageHolder_ViewBinding<T extends AtlasImageHolder> implements Unbinder {
  protected T target;

  private View viewWivCover;

  private View viewIvType;

  @UiThread
  public AtlasImageHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One view carries the field, a click and a long click, and the error message names all three
    // if the id is missing.
    view = Utils.findRequiredView(source, R.id.wiv_cover, "field 'wiv_cover', method 'onClick', and method 'onLongClick'");
    target.wiv_cover = Utils.castView(view, R.id.wiv_cover, "field 'wiv_cover'", WebImageView.class);
    viewWivCover = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // Returning true consumes the long press, so Android does not also deliver a click when
        // the finger lifts.
        return target.onLongClick(p0);
      }
    });
    // The type icon's taps go to the same onClick as the cover's, so the holder tells them apart
    // by view id.
    view = Utils.findRequiredView(source, R.id.iv_type, "field 'iv_type' and method 'onClick'");
    target.iv_type = Utils.castView(view, R.id.iv_type, "field 'iv_type'", ImageView.class);
    viewIvType = view;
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

    target.wiv_cover = null;
    target.iv_type = null;

    viewWivCover.setOnClickListener(null);
    // Both listeners on the cover are removed, not only the click one.
    viewWivCover.setOnLongClickListener(null);
    viewWivCover = null;
    viewIvType.setOnClickListener(null);
    viewIvType = null;

    this.target = null;
  }
}
