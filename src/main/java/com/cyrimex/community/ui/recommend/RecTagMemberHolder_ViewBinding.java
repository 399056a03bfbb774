/*
 * Fills the list, tip text and change button fields of a RecTagMemberHolder from its view and
 * clears them on unbind.
 */
package com.cyrimex.community.ui.recommend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrimex.community.R;

public class RecTagMemberHolder_ViewBinding<T extends RecTagMemberHolder> implements Unbinder {
    protected T target;

    @UiThread
    public RecTagMemberHolder_ViewBinding(T target, View source) {
        this.target = target;

        // A missing id, or a view of another type, throws here with the field name in the message.
        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
        target.rec_tip = Utils.findRequiredViewAsType(source, R.id.rec_tip, "field 'rec_tip'", TextView.class);
        target.tv_change = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'tv_change'", TextView.class);
    }

    /**
     * A subclass overriding this must call it and read target first.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recycler_view = null;
        target.rec_tip = null;
        target.tv_change = null;

        // Clearing target last lets the check above catch repeated calls.
        this.target = null;
    }
}
