/*
 * Binds GifVideoBrowseFragment's progress bar, root layout and video player from the inflated view
 * and sends root clicks to its onClick; unbind clears all three. Required lookups throw if an id
 * is missing or has the wrong type, so the layout must contain all of them.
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
import com.welvovik.gsy_player.GifVideoPlayer;

public class GifVideoBrowseFragment_ViewBinding<T extends GifVideoBrowseFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the root's click listener.
   */
  private View view2131296691;

  @UiThread
  public GifVideoBrowseFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.progressView = Utils.findRequiredViewAsType(source, R.id.roundPBar, "field 'progressView'", RoundProgressBar.class);
    view = Utils.findRequiredView(source, R.id.root, "field 'root' and method 'onClick'");
    target.root = Utils.castView(view, R.id.root, "field 'root'", MediaBrowseLayout.class);
    view2131296691 = view;
    // Debouncing drops a second click that arrives before the first is handled, so onBackPressed
    // runs once per quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", GifVideoPlayer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.progressView = null;
    target.root = null;
    target.videoPlayer = null;

    // Removing the listener drops the view's reference to the fragment through the anonymous
    // class.
    view2131296691.setOnClickListener(null);
    view2131296691 = null;

    this.target = null;
  }
}
