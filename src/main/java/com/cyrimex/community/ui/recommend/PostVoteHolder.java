package com.cyrimex.community.ui.recommend;

import android.support.annotation.LayoutRes;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.cyrimex.community.R;
import com.cyrimex.community.json.post.PostJson;
import com.cyrimex.community.widget.post.VoteOptionView;

/** A vote post: its question and options (a tap on them opens the post like the rest of the row). */
public class PostVoteHolder extends PostBaseHolder {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.vote_view)
    VoteOptionView vote_view;

    public PostVoteHolder(ViewGroup parent, @LayoutRes int holderId, int type) {
        super(parent, holderId, type);
    }

    @Override
    public void bind(PostJson item, int position) {
        super.bind(item, position);
        tv_title.setText(item.title);
        vote_view.createRetweet(item.options, new VoteOptionView.VoteSlice());
    }
}
