/*
 * Binds a video row. Besides the shared views, it fills the cover field and sends clicks and long
 * presses on both the cover and the badge view to the holder's onClick and onLongClick. The two
 * views are kept in fields only so that unbind can remove their listeners.
 */
package com.cyrimex.community.ui.recommend;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrimex.community.R;
import com.cyrimex.community.widget.WebImageView;

public class PostVideoHolder_ViewBinding<T extends PostVideoHolder> extends PostBaseHolder_ViewBinding<T> {

    private View viewWivCover;

    private View viewLlBadge;

    @UiThread
    public PostVideoHolder_ViewBinding(final T target, View source) {
        super(target, source);

        View view;
        // The message names the field and both methods, since a missing view breaks all three
        // bindings.
        view = Utils.findRequiredView(source, R.id.wiv_cover, "field 'wiv_cover', method 'onLongClick', and method 'onClick'");
        // castView checks that the found view is a WebImageView and throws otherwise.
        target.wiv_cover = Utils.castView(view, R.id.wiv_cover, "field 'wiv_cover'", WebImageView.class);
        viewWivCover = view;
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                // The holder's return value decides whether the long press is consumed.
                return target.onLongClick(p0);
            }
        });
        // The debouncing listener ignores further clicks until the main thread re-enables it, so a
        // fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The badge has no field and only forwards the same two events, so the holder's methods
        // receive both views and get the tapped one as argument.
        view = Utils.findRequiredView(source, R.id.ll_badge, "method 'onLongClick' and method 'onClick'");
        viewLlBadge = view;
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                return target.onLongClick(p0);
            }
        });
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PostVideoHolder target = this.target;
        super.unbind();
        target.wiv_cover = null;

        // Removing the listeners stops both views from calling into the holder after unbind.
        viewWivCover.setOnLongClickListener(null);
        viewWivCover.setOnClickListener(null);
        viewWivCover = null;
        viewLlBadge.setOnLongClickListener(null);
        viewLlBadge.setOnClickListener(null);
        viewLlBadge = null;
    }
}
