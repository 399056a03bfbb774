/*
 * Connects a TagDetailActivity to its layout. The constructor finds each required view by id,
 * casts it to the field's type and stores it on the activity, and makes six views send their
 * clicks to target.onClick through one debounced listener. A missing id or wrong view type makes
 * the lookup throw, naming the quoted field, so layout ids and activity fields must change
 * together. unbind() nulls every field it filled and removes all six listeners, after which the
 * binding is spent and calling it again throws IllegalStateException.
 */
package com.cyrimex.community.ui.tagdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrimex.community.R;
import com.cyrimex.community.widget.TagBgView;
import com.cyrimex.community.widget.WebImageView;
import com.cyrimex.community.widget.indicator.MagicIndicator;

public class TagDetailActivity_ViewBinding<T extends TagDetailActivity> implements Unbinder {
  protected T target;

  /**
   * The six click sources are kept here, apart from the activity's fields. back and ll_count have
   * no field on the activity, yet unbind() still has to detach their listeners.
   */
  private View tvFollowView;
  private View ivCreateView;
  private View appbarView;
  private View navLayoutView;
  private View backView;
  private View llCountView;

  @UiThread
  public TagDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tagBgView = Utils.findRequiredViewAsType(source, R.id.tagBgView, "field 'tagBgView'", TagBgView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.tv_dcp = Utils.findRequiredViewAsType(source, R.id.tv_dcp, "field 'tv_dcp'", TextView.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.wiv_cover = Utils.findRequiredViewAsType(source, R.id.wiv_cover, "field 'wiv_cover'", WebImageView.class);
    // Views that are both a field and a click source are fetched once with findRequiredView and
    // then cast. The same instance is therefore stored on the activity and kept for the listener.
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'tv_follow' and method 'onClick'");
    target.tv_follow = Utils.castView(view, R.id.tv_follow, "field 'tv_follow'", TextView.class);
    tvFollowView = view;
    target.wiv_cover_content = Utils.findRequiredViewAsType(source, R.id.wiv_cover_content, "field 'wiv_cover_content'", WebImageView.class);
    target.tv_content_name = Utils.findRequiredViewAsType(source, R.id.tv_content_name, "field 'tv_content_name'", TextView.class);
    target.fl_container = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'fl_container'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_create, "field 'iv_create' and method 'onClick'");
    target.iv_create = Utils.castView(view, R.id.iv_create, "field 'iv_create'", ImageView.class);
    ivCreateView = view;
    view = Utils.findRequiredView(source, R.id.appbar, "field 'appbar' and method 'onClick'");
    target.appbar = Utils.castView(view, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    appbarView = view;
    target.ll_title = Utils.findRequiredView(source, R.id.ll_title, "field 'll_title'");
    // nav_layout is stored as a plain View, so no cast is made.
    view = Utils.findRequiredView(source, R.id.nav_layout, "field 'nav_layout' and method 'onClick'");
    target.nav_layout = view;
    navLayoutView = view;
    target.coordinatorlayout = Utils.findRequiredViewAsType(source, R.id.coordinatorlayout, "field 'coordinatorlayout'", CoordinatorLayout.class);
    target.ll_top_container = Utils.findRequiredViewAsType(source, R.id.ll_top_container, "field 'll_top_container'", LinearLayout.class);
    // back and ll_count are looked up only to receive clicks; the activity holds no reference to
    // them.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view = Utils.findRequiredView(source, R.id.ll_count, "method 'onClick'");
    llCountView = view;
    // One listener instance serves all six views. target.onClick receives the clicked view, which
    // is how the six sources can be told apart.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    tvFollowView.setOnClickListener(click);
    ivCreateView.setOnClickListener(click);
    appbarView.setOnClickListener(click);
    navLayoutView.setOnClickListener(click);
    backView.setOnClickListener(click);
    llCountView.setOnClickListener(click);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since the target and click views are already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tagBgView = null;
    target.tv_name = null;
    target.tv_count = null;
    target.tv_dcp = null;
    target.magicIndicator = null;
    target.viewPager = null;
    target.wiv_cover = null;
    target.tv_follow = null;
    target.wiv_cover_content = null;
    target.tv_content_name = null;
    target.fl_container = null;
    target.iv_create = null;
    target.appbar = null;
    target.ll_title = null;
    target.nav_layout = null;
    target.coordinatorlayout = null;
    target.ll_top_container = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // activity through the anonymous listener.
    tvFollowView.setOnClickListener(null);
    tvFollowView = null;
    ivCreateView.setOnClickListener(null);
    ivCreateView = null;
    appbarView.setOnClickListener(null);
    appbarView = null;
    navLayoutView.setOnClickListener(null);
    navLayoutView = null;
    backView.setOnClickListener(null);
    backView = null;
    llCountView.setOnClickListener(null);
    llCountView = null;

    this.target = null;
  }
}
