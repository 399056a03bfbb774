/*
 * Extends the base binding with the title and cover views of a link-card row.
 */
package com.cyrimex.community.ui.recommend;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.cyrimex.community.R;
import com.cyrimex.community.widget.WebImageView;

public class PostFromWebHolder_ViewBinding<T extends PostFromWebHolder> extends PostBaseHolder_ViewBinding<T> {

    @UiThread
    public PostFromWebHolder_ViewBinding(T target, View source) {
        super(target, source);
        // Both ids must exist in every layout bound to a PostFromWebHolder, since these lookups
        // throw otherwise.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.wiv_cover = Utils.findRequiredViewAsType(source, R.id.wiv_cover, "field 'wiv_cover'", WebImageView.class);
    }

    @Override
    public void unbind() {
        // Captured before super.unbind, which nulls this.target.
        PostFromWebHolder target = this.target;
        super.unbind();
        target.tv_title = null;
        target.wiv_cover = null;
    }
}
