/*
 * Fills the view fields of a PostBaseHolder from its item view and clears them again on unbind.
 * Each row-type binding extends it, adds its own fields, and reads target before calling this
 * unbind.
 */
package com.cyrimex.community.ui.recommend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrimex.community.R;
import com.cyrimex.community.widget.avatar.AvatarView;

public class PostBaseHolder_ViewBinding<T extends PostBaseHolder> implements Unbinder {
    protected T target;

    @UiThread
    public PostBaseHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the layout lacks the id or the view has another
        // type, so every post row layout must contain all seven views.
        target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatarView, "field 'avatarView'", AvatarView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.postContent = Utils.findRequiredViewAsType(source, R.id.postContent, "field 'postContent'", TextView.class);
        target.operateView = Utils.findRequiredView(source, R.id.operateView, "field 'operateView'");
        target.tv_like = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tv_like'", TextView.class);
        target.tv_comment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tv_comment'", TextView.class);
        target.tv_share = Utils.findRequiredView(source, R.id.tv_share, "field 'tv_share'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.avatarView = null;
        target.tv_name = null;
        target.postContent = null;
        target.operateView = null;
        target.tv_like = null;
        target.tv_comment = null;
        target.tv_share = null;

        // Clearing target last is what makes a repeated unbind hit the check above.
        this.target = null;
    }
}
