/*
 * Extends the base binding with the title and option views of a vote row.
 */
package com.cyrimex.community.ui.recommend;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.cyrimex.community.R;
import com.cyrimex.community.widget.post.VoteOptionView;

public class PostVoteHolder_ViewBinding<T extends PostVoteHolder> extends PostBaseHolder_ViewBinding<T> {

    @UiThread
    public PostVoteHolder_ViewBinding(T target, View source) {
        super(target, source);
        // Both views are required; a vote layout without either id makes this binding throw.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.vote_view = Utils.findRequiredViewAsType(source, R.id.vote_view, "field 'vote_view'", VoteOptionView.class);
    }

    @Override
    public void unbind() {
        // target is read before super.unbind clears it.
        PostVoteHolder target = this.target;
        super.unbind();
        target.tv_title = null;
        target.vote_view = null;
    }
}
