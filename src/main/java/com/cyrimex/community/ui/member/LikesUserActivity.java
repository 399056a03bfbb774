/*
 * Shows a paged list of the users who liked the post whose id arrives as the "pid" extra. The
 * refresh layout calls onRefresh or onLoadMore, and both go through load. load asks PostApi for
 * one page of likers and, back on the main thread, replaces or appends the adapter rows depending
 * on whether a cursor was passed. The cursor returned with each page is kept in mCursor so the
 * next load more continues from it. UserAdapter makes a UserHolder per row, and each holder keeps
 * its bound user so a tap opens that user.
 */
package com.cyrimex.community.ui.member;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrimex.community.R;
import com.cyrimex.community.api.post.PostApi;
import com.cyrimex.community.json.MemberJson;
import com.cyrimex.community.ui.base.BHRefreshLayout;
import com.cyrimex.community.ui.base.BaseActivity;
import com.cyrimex.community.ui.base.BaseAdapter;
import com.cyrimex.community.ui.base.BaseViewHolder;
import com.cyrimex.community.ui.base.OnBHRefreshListener;
import com.cyrimex.community.utils.BHUtils;
import com.cyrimex.community.widget.EmptyView;
import com.cyrimex.community.widget.avatar.SmallAvatarView;

import rx.android.schedulers.AndroidSchedulers;

/** The users who liked a post; a tap opens the user. */
public class LikesUserActivity extends BaseActivity implements OnBHRefreshListener {
    private final PostApi mApi = new PostApi();
    private BHRefreshLayout refreshLayout;
    private EmptyView empty_view;
    private BaseAdapter<MemberJson> mAdapter;
    /**
     * Paging cursor from the last page received; null until the first page arrives, then passed
     * back on load more.
     */
    private String mCursor;

    /**
     * The post id travels as the "pid" extra, which load reads again on every request.
     */
    public static void open(Context context, String pid) {
        context.startActivity(new Intent(context, LikesUserActivity.class).putExtra("pid", pid));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_base;
    }

    @Override
    protected void initViews() {
        refreshLayout = findViewById(R.id.refreshlayout);
        empty_view = findViewById(R.id.empty_view);
        mAdapter = new UserAdapter(this);
        refreshLayout.setAdapter(mAdapter);
        refreshLayout.setOnBHRefreshListener(this);
        // autoRefresh comes last because it triggers onRefresh, which needs the adapter and
        // listener set above.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh() {
        // A null cursor asks for the first page and makes load replace the rows instead of
        // appending them.
        load(null);
    }

    @Override
    public void onLoadMore() {
        load(mCursor);
    }

    private void load(final String cursor) {
        // The result is observed on the main thread because both callbacks touch views.
        mApi.likers(getIntent().getStringExtra("pid"), cursor).observeOn(AndroidSchedulers.mainThread()).subscribe(page -> {
            refreshLayout.finishRefresh();
            // A null cursor marks a refresh, so the list is replaced; otherwise the page goes
            // after the rows already shown.
            if (cursor == null) {
                mAdapter.setData(page.list);
            } else {
                mAdapter.addData(page.list);
            }
            mCursor = page.cursor;
            // has_more false tells the layout to stop offering load more.
            if (page.has_more) {
                refreshLayout.finishLoadmore();
            } else {
                refreshLayout.finishLoadmoreWithNoMoreData();
            }
            // The empty view is shown only when no rows remain after this page, for example when a
            // refresh returns an empty list.
            empty_view.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            empty_view.showEmpty();
        }, e -> {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmoreWithError();
            // On failure the error view appears only if the list is empty, so rows from earlier
            // pages stay visible; its retry runs autoRefresh, which reloads from the first page.
            if (mAdapter.getItemCount() == 0) {
                empty_view.setVisibility(View.VISIBLE);
                empty_view.showError(() -> refreshLayout.autoRefresh());
            }
        });
    }

    /** A list of user rows. */
    public static class UserAdapter extends BaseAdapter<MemberJson> {
        public UserAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new UserHolder(parent);
        }
    }

    /** A user row (avatar and name) that opens the user. */
    public static class UserHolder extends BaseViewHolder<MemberJson> {
        private final SmallAvatarView avatarView;
        private final TextView tv_name;
        /**
         * User last bound; the click listener reads it at tap time, so a recycled holder opens the
         * user it shows now.
         */
        private MemberJson mUser;

        public UserHolder(ViewGroup parent) {
            super(parent, R.layout.item_like_user);
            avatarView = itemView.findViewById(R.id.avatarView);
            tv_name = itemView.findViewById(R.id.tv_name);
            // The listener is set once per holder, and the referrer passed on is the simple name
            // of the hosting context.
            itemView.setOnClickListener(v -> MemberDetailActivity.open(v.getContext(), mUser.uid, BHUtils.getSimpleName(v.getContext())));
        }

        @Override
        public void bind(MemberJson user, int position) {
            mUser = user;
            avatarView.setUser(user);
            tv_name.setText(user.nick);
        }
    }
}
