/*
 * Adds the vote composer's fields, ed_text and input_vote_option, and its click handlers on top of
 * the shared bindings. Four ids forward their clicks through debouncing listeners to the
 * activity's onClick, which tells them apart by id. Their views are kept in private fields so
 * unbind can detach the listeners. unbind lets the parent clear the shared fields and the target
 * first, and uses a local copy of the target for its own fields.
 */
package com.cyrimex.community.ui.post.create;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrimex.community.R;
import com.cyrimex.community.widget.post.InputVoteOption;

/**
 * Binds the vote composer's views on top of the shared ones; each clickable id calls onClick.
 */
public class PostCreateVoteActivity_ViewBinding<T extends PostCreateVoteActivity> extends PostCreateBaseActivity_ViewBinding<T> {
  private View viewBack;
  private View viewTvOption;
  private View viewBtnAddAnOption;
  private View viewLlOriginal;

  @UiThread
  public PostCreateVoteActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // Both are plain fields without click handlers, found with a type check that throws on a
    // mismatch.
    target.ed_text = Utils.findRequiredViewAsType(source, R.id.ed_text, "field 'ed_text'", EditText.class);
    target.input_vote_option = Utils.findRequiredViewAsType(source, R.id.input_vote_option, "field 'input_vote_option'", InputVoteOption.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_option, "method 'onClick'");
    viewTvOption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btn_add_an_option has no field on the activity; onClick recognises it only by its id.
    view = Utils.findRequiredView(source, R.id.btn_add_an_option, "method 'onClick'");
    viewBtnAddAnOption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_original, "method 'onClick'");
    viewLlOriginal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target is copied before super.unbind sets this.target to null.
    T target = this.target;
    super.unbind();

    target.ed_text = null;
    target.input_vote_option = null;

    // The listeners are removed before the references are dropped, so the views stop calling into
    // the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewTvOption.setOnClickListener(null);
    viewTvOption = null;
    viewBtnAddAnOption.setOnClickListener(null);
    viewBtnAddAnOption = null;
    viewLlOriginal.setOnClickListener(null);
    viewLlOriginal = null;
  }
}
