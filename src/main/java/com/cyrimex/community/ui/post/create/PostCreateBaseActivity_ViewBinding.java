/*
 * Looks up each view that every composer layout shares by its id under the source view and stores
 * it in the target activity's fields. unbind clears those fields and then the stored target.
 * Subclass bindings call this constructor first and call super.unbind from their own unbind. A
 * second unbind throws, because the target is already null.
 */
package com.cyrimex.community.ui.post.create;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrimex.community.R;

/**
 * Binds the views every composer layout shares; the composers' bindings add theirs and the clicks.
 */
public class PostCreateBaseActivity_ViewBinding<T extends PostCreateBaseActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PostCreateBaseActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The findRequired calls throw when the id is missing or the view has the wrong type, and the
    // error message names the field.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.tv_option = Utils.findRequiredViewAsType(source, R.id.tv_option, "field 'tv_option'", TextView.class);
    target.tv_text_count = Utils.findRequiredViewAsType(source, R.id.tv_text_count, "field 'tv_text_count'", TextView.class);
    target.ll_original = Utils.findRequiredView(source, R.id.ll_original, "field 'll_original'");
    target.iv_original = Utils.findRequiredViewAsType(source, R.id.iv_original, "field 'iv_original'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of clearing fields on an already released target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.et_content = null;
    target.tv_option = null;
    target.tv_text_count = null;
    target.ll_original = null;
    target.iv_original = null;

    this.target = null;
  }
}
