/*
 * Fills and clears the five view fields of a RecTagHolder. unbind can run only once, since target
 * is cleared at its end and a second call throws.
 */
package com.cyrimex.community.ui.recommend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrimex.community.R;
import com.cyrimex.community.widget.WebImageView;

public class RecTagHolder_ViewBinding<T extends RecTagHolder> implements Unbinder {
    protected T target;

    @UiThread
    public RecTagHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the layout lacks the id or holds a view of
        // another type, so the tag row layout must contain all five.
        target.wiv_cover = Utils.findRequiredViewAsType(source, R.id.wiv_cover, "field 'wiv_cover'", WebImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_dcp = Utils.findRequiredViewAsType(source, R.id.tv_dcp, "field 'tv_dcp'", TextView.class);
        target.tv_follow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tv_follow'", TextView.class);
        target.iv_delete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
    }

    /**
     * A subclass overriding this must call it, and must read target before doing so, since this
     * method clears it.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.wiv_cover = null;
        target.tv_name = null;
        target.tv_dcp = null;
        target.tv_follow = null;
        target.iv_delete = null;

        // Clearing target last is what makes a repeated unbind throw.
        this.target = null;
    }
}
