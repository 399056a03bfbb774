/*
 * Shows one user's profile header above a paged list of that user's posts, for the uid passed as
 * an extra together with a referrer that is reported when the screen opens. A refresh requests the
 * profile and the first page of posts independently, and load more continues the posts from the
 * saved cursor. The follow button sends a follow or an unfollow through FollowApi and, on success,
 * posts UserFollowEvent. onFollowChanged reacts to that event by flipping the cached favored flag
 * and redrawing the button, so the button changes only after the server replied. mMember is null
 * until the profile loads, and follow and onFollowChanged do nothing before then.
 */
package com.cyrimex.community.ui.member;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyrimex.community.R;
import com.cyrimex.community.accont.AccountManager;
import com.cyrimex.community.api.follow.FollowApi;
import com.cyrimex.community.api.member.MemberApi;
import com.cyrimex.community.json.MemberJson;
import com.cyrimex.community.ui.base.BHRefreshLayout;
import com.cyrimex.community.ui.base.BaseActivity;
import com.cyrimex.community.ui.base.OnBHRefreshListener;
import com.cyrimex.community.ui.post.event.UserFollowEvent;
import com.cyrimex.community.ui.recommend.PostAdapter;
import com.cyrimex.community.utils.ToastUtil;
import com.cyrimex.community.utils.analytics.ReportManager;
import com.cyrimex.community.widget.avatar.AvatarView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

/** A user's name, avatar and follow button above the user's posts. */
public class MemberDetailActivity extends BaseActivity implements OnBHRefreshListener {
    private final MemberApi mApi = new MemberApi();
    private BHRefreshLayout refreshLayout;
    private AvatarView avatarView;
    private TextView tv_name;
    private TextView tv_follow;
    private PostAdapter mAdapter;
    /**
     * Profile from the last successful profile request; while it is null, the follow button does
     * nothing.
     */
    private MemberJson mMember;
    private String mUid;
    /**
     * Cursor for the next page of posts; each page's response replaces it.
     */
    private String mCursor;

    /**
     * uid selects the profile and the posts; refer is reported when the screen opens and again
     * when the user is followed.
     */
    public static void open(Context context, String uid, String refer) {
        context.startActivity(new Intent(context, MemberDetailActivity.class).putExtra("uid", uid).putExtra("refer", refer));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_member_detail;
    }

    @Override
    protected void initViews() {
        mUid = getIntent().getStringExtra("uid");
        // The visit is reported with the referrer as soon as the screen sets up, before any data
        // loads.
        ReportManager.getInstance().clickUser(getIntent().getStringExtra("refer"), mUid);
        refreshLayout = findViewById(R.id.refreshlayout);
        avatarView = findViewById(R.id.avatarView);
        tv_name = findViewById(R.id.tv_name);
        tv_follow = findViewById(R.id.tv_follow);
        tv_follow.setOnClickListener(v -> follow());
        mAdapter = new PostAdapter(this);
        refreshLayout.setAdapter(mAdapter);
        refreshLayout.setOnBHRefreshListener(this);
        refreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh() {
        // Only the posts request finishes the refresh animation; a failed profile request only
        // shows a toast and leaves the header as it was.
        mApi.profile(mUid).observeOn(AndroidSchedulers.mainThread()).subscribe(member -> {
            mMember = member;
            avatarView.setUser(member);
            tv_name.setText(member.nick);
            // Hides the follow button when the profile is the signed-in account's own.
            tv_follow.setVisibility(mUid.equals(AccountManager.getInstance().getId()) ? View.GONE : View.VISIBLE);
            showFollow();
        }, e -> ToastUtil.showLENGTH_SHORT(e.getMessage()));
        // A null cursor makes loadPosts replace the post list rather than append to it.
        loadPosts(null);
    }

    @Override
    public void onLoadMore() {
        loadPosts(mCursor);
    }

    private void loadPosts(final String cursor) {
        mApi.posts(mUid, cursor).observeOn(AndroidSchedulers.mainThread()).subscribe(page -> {
            refreshLayout.finishRefresh();
            // A null cursor replaces the posts; any other cursor appends this page.
            if (cursor == null) {
                mAdapter.setData(page.list);
            } else {
                mAdapter.addData(page.list);
            }
            mCursor = page.cursor;
            if (page.has_more) {
                refreshLayout.finishLoadmore();
            } else {
                refreshLayout.finishLoadmoreWithNoMoreData();
            }
        }, e -> {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmoreWithError();
            ToastUtil.showLENGTH_SHORT(e.getMessage());
        });
    }

    /**
     * The selected state and the label both come from favored, so the button looks followed
     * exactly when the cached profile says so.
     */
    private void showFollow() {
        tv_follow.setSelected(mMember.favored);
        tv_follow.setText(mMember.favored ? R.string.followed_text : R.string.follow);
    }

    /** Every copy of the user flips on UserFollowEvent, posted once the server took the change. */
    private void follow() {
        if (mMember == null) {
            return;
        }
        // The current favored value picks the request: true sends an unfollow (cancel), false a
        // follow.
        final boolean cancel = mMember.favored;
        new FollowApi().follow(cancel, true, mUid).observeOn(AndroidSchedulers.mainThread()).subscribe(ok -> {
            // Only a new follow is reported, with the referrer the screen was opened with.
            if (!cancel) {
                ReportManager.getInstance().clickFollowUser(getIntent().getStringExtra("refer"), mUid);
            }
            // The local state is not changed here; onFollowChanged does the flip when this event
            // arrives.
            EventBus.getDefault().post(new UserFollowEvent(mUid));
        }, e -> ToastUtil.showLENGTH_SHORT(e.getMessage()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChanged(UserFollowEvent event) {
        // The uid check ignores events for other users. The flag is toggled rather than read from
        // the server, so each event flips it once; for example, favored false becomes true after
        // one follow.
        if (mMember != null && mUid.equals(event.uid)) {
            mMember.favored = !mMember.favored;
            showFollow();
        }
    }
}
