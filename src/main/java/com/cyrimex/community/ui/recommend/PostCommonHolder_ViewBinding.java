/*
 * Extends the base binding with the image grid field of a PostCommonHolder.
 */
package com.cyrimex.community.ui.recommend;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.cyrimex.community.R;
import com.cyrimex.community.widget.post.ResizeMultiDraweeView;

public class PostCommonHolder_ViewBinding<T extends PostCommonHolder> extends PostBaseHolder_ViewBinding<T> {

    @UiThread
    public PostCommonHolder_ViewBinding(T target, View source) {
        super(target, source);
        target.postImages = Utils.findRequiredViewAsType(source, R.id.postImages, "field 'postImages'", ResizeMultiDraweeView.class);
    }

    @Override
    public void unbind() {
        // target is read before super.unbind, because the base unbind sets this.target to null.
        PostCommonHolder target = this.target;
        super.unbind();
        target.postImages = null;
    }
}
