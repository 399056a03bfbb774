/*
 * Holds the placeholder row of the empty layout, which needs no data.
 */
package com.cyrimex.community.ui.post.detail;

import android.view.View;
import android.view.ViewGroup;

import com.cyrimex.community.json.comment.CommentJson;
import com.cyrimex.community.ui.base.BaseViewHolder;

public class CommentEmptyHolder extends BaseViewHolder<CommentJson> {

    public CommentEmptyHolder(View itemView) {
        super(itemView);
    }

    public CommentEmptyHolder(ViewGroup parent, @Comment int item) {
        super(parent, item);
    }

    /**
     * Left empty because the row's content comes entirely from its layout.
     */
    @Override
    public void bind(CommentJson data, int position) {

    }
}
