/*
 * Shows a post that is handed in or fetched by pid, then pages its comments into the same adapter
 * below a fixed block of header rows. showPost builds that block and stores its length in mBase;
 * loadComments, send and the scroll helpers all count comment positions from mBase. Every row is a
 * CommentJson, and which of its fields are set decides the view type in typeOf and what
 * onBindViewHolder hands the holder. Each network result is observed on the main thread, so
 * adapter edits and EventBus posts happen there.
 */
package com.cyrimex.community.ui.post.detail;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyrimex.community.R;
import com.cyrimex.community.api.post.PostApi;
import com.cyrimex.community.event.CommentSortEvent;
import com.cyrimex.community.event.RefreshRecEvent;
import com.cyrimex.community.json.ImageJson;
import com.cyrimex.community.json.comment.CommentJson;
import com.cyrimex.community.json.post.PostJson;
import com.cyrimex.community.ui.base.BHRefreshLayout;
import com.cyrimex.community.ui.base.BaseActivity;
import com.cyrimex.community.ui.base.BaseAdapter;
import com.cyrimex.community.ui.base.BaseViewHolder;
import com.cyrimex.community.ui.base.OnBHRefreshListener;
import com.cyrimex.community.ui.post.event.DeletePostEvent;
import com.cyrimex.community.ui.post.event.PostLikeEvent;
import com.cyrimex.community.utils.BHUtils;
import com.cyrimex.community.utils.PostReadUtil;
import com.cyrimex.community.utils.ToastUtil;
import com.cyrimex.community.utils.Util;
import com.cyrimex.community.utils.analytics.ReportManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * A post and its comments in one list: the post header (atlas posts add a row for the text and
 * one per image), the tip row with sort and likes, then the comments or the empty row. The bar
 * at the bottom writes a comment (or a reply) and likes the post. Showing the post marks it read
 * and refreshes its feed row.
 */
public class PostDetailActivity extends BaseActivity implements OnBHRefreshListener {
    private final PostApi mApi = new PostApi();
    /**
     * The single tip row; typeOf finds it by reference, so the same instance is reused on every
     * showPost instead of being recreated.
     */
    private final CommentJson mTip = new CommentJson();
    private BHRefreshLayout refreshLayout;
    private EditText et_comment;
    private ImageView iv_like;
    private CommentAdapter mAdapter;
    private PostWebHolder mWebHolder;
    /**
     * Null until showPost runs; send and like do nothing while it is null, and onRefresh uses it
     * to choose between refetching the post and reloading comments.
     */
    private PostJson mPost;
    private String mPid;
    /**
     * Cursor from the last comments page, handed back by onLoadMore.
     */
    private String mCursor;
    /**
     * Comment being replied to, or null for a top-level comment; only its cid is sent.
     */
    private CommentJson mReplyTo;
    /** Rows above the first comment: the post rows and the tip row. */
    private int mBase;
    /**
     * Sort from the last CommentSortEvent, 0 until one arrives, and passed on every comments
     * request.
     */
    private int mSort;

    /**
     * Opens by pid only, so the post is fetched; toComment scrolls to the tip row after the first
     * comments page.
     */
    public static void open(Context context, String pid, boolean toComment) {
        context.startActivity(new Intent(context, PostDetailActivity.class).putExtra("pid", pid).putExtra("toComment", toComment));
    }

    /**
     * Shows the parcelled post at once without a fetch; pid is still put in because every request
     * uses mPid.
     */
    public static void open(Context context, PostJson post, boolean toComment) {
        context.startActivity(new Intent(context, PostDetailActivity.class).putExtra("post", post)
                .putExtra("pid", post.pid).putExtra("toComment", toComment));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_post_detail;
    }

    @Override
    protected void initViews() {
        // Read first, since loadPost and every later request use it.
        mPid = getIntent().getStringExtra("pid");
        refreshLayout = findViewById(R.id.refreshlayout);
        et_comment = findViewById(R.id.et_comment);
        iv_like = findViewById(R.id.iv_like);
        mAdapter = new CommentAdapter(this);
        refreshLayout.setAdapter(mAdapter);
        refreshLayout.setOnBHRefreshListener(this);
        // Load-more stays off until a comments page has arrived, so it cannot start before any
        // cursor exists.
        refreshLayout.setEnableLoadmore(false);
        findViewById(R.id.tv_send).setOnClickListener(v -> send());
        iv_like.setOnClickListener(v -> like());
        PostJson post = getIntent().getParcelableExtra("post");
        if (post != null) {
            showPost(post);
        } else {
            loadPost();
        }
    }

    private void loadPost() {
        // On success showPost runs, and its loadComments ends the refresh; on failure the spinner
        // is stopped here and the error is shown.
        refreshLayout.setRefreshing(true);
        mApi.postDetail(mPid).observeOn(AndroidSchedulers.mainThread()).subscribe(this::showPost, e -> {
            refreshLayout.finishRefresh();
            ToastUtil.show(e.getMessage());
        });
    }

    private void showPost(PostJson post) {
        mPost = post;
        // Each time the post is shown it is marked read and a RefreshRecEvent carries it out so
        // other lists can update their row.
        PostReadUtil.getInstance().setRead(post.pid);
        EventBus.getDefault().post(new RefreshRecEvent(post.pid, post));
        iv_like.setSelected(post.liked);
        List<CommentJson> rows = new ArrayList<>();
        rows.add(row(post, null));
        if (headerType(post) == Comment.COMMENT_POST_ATLAS) {
            // Articles (type 3 with a card) take their text and images from the card, other atlas
            // posts from the post itself.
            boolean article = post.type == 3 && post.card != null;
            String text = article ? post.card.text : post.text;
            List<ImageJson> images = article ? post.card.img_infos : post.imgs;
            // An ImageJson with text set is the text row; typeOf tells it from image rows by text
            // != null.
            if (!TextUtils.isEmpty(text)) {
                ImageJson item = new ImageJson();
                item.text = text;
                rows.add(row(post, item));
            }
            // A copy shared by all image rows of this post, each row also holding its own index;
            // e.g. 3 images give rows with index 0, 1 and 2 that all point to the same 3-item
            // list. Null images add no rows.
            ArrayList<ImageJson> all = images == null ? new ArrayList<>() : new ArrayList<>(images);
            for (int i = 0; i < all.size(); i++) {
                all.get(i).list = all;
                all.get(i).index = i;
                rows.add(row(post, all.get(i)));
            }
        }
        // Refreshes the reused tip row with the post now shown.
        mTip.postJson = post;
        rows.add(mTip);
        // E.g. an atlas post with text and 2 images gives header, text, 2 image rows and the tip,
        // so mBase is 5, the tip sits at 4 and the first comment at 5; a plain post gives 2.
        mBase = rows.size();
        mAdapter.setData(rows);
        loadComments(null);
    }

    private static CommentJson row(PostJson post, ImageJson item) {
        CommentJson row = new CommentJson();
        row.postJson = post;
        row.atlasItemJson = item;
        return row;
    }

    /** The detail header of each post type; images and articles show as an atlas. */
    static int headerType(PostJson post) {
        // Checked before the type switch, so a retweet gets the retweet header whatever its own
        // type.
        if (post.org_post != null) {
            return Comment.COMMENT_POST_RETWEET;
        }
        switch (post.type) {
            case 1:
                return Comment.COMMENT_POST_WEB;
            case 3:
                return Comment.COMMENT_POST_ATLAS;
            case 20:
                return Comment.COMMENT_POST_VOTE;
            case 30:
            case 32:
                return Comment.COMMENT_POST_VIDEO;
            case 40:
                return Comment.COMMENT_POST_YTB_VIDEO;
            default:
                // Any other type is an atlas when it has images, e.g. type 0 with 2 images; with
                // null or empty images it is a plain post.
                return post.imgs != null && !post.imgs.isEmpty() ? Comment.COMMENT_POST_ATLAS : Comment.COMMENT_POST;
        }
    }

    /** A null cursor reloads the comments from the first page. */
    private void loadComments(final String cursor) {
        // Turned off during a reload so a later page cannot be appended while the list is being
        // cleared.
        if (cursor == null) {
            refreshLayout.setEnableLoadmore(false);
        }
        mApi.comments(mPid, mSort, cursor).observeOn(AndroidSchedulers.mainThread()).subscribe(page -> {
            refreshLayout.finishRefresh();
            List<CommentJson> data = mAdapter.getData();
            if (cursor == null) {
                // Counted before the clear; e.g. mBase 2 with 12 rows removes 10 rows from
                // position 2, leaving the header block.
                int n = data.size() - mBase;
                data.subList(mBase, data.size()).clear();
                mAdapter.notifyItemRangeRemoved(mBase, n);
            }
            List<CommentJson> list = page.list == null ? new ArrayList<>() : page.list;
            // The empty row (a CommentJson with no fields set, which typeOf reads as
            // COMMENT_EMPTY) is added only when the page is empty and no comment rows remain; an
            // empty later page adds nothing.
            mAdapter.addData(list.isEmpty() && data.size() == mBase ? Collections.singletonList(new CommentJson()) : list);
            mCursor = page.cursor;
            refreshLayout.setEnableLoadmore(true);
            if (page.has_more) {
                refreshLayout.finishLoadmore();
            } else {
                refreshLayout.finishLoadmoreWithNoMoreData();
            }
            // The extra is removed so only the first successful load scrolls; refreshes and later
            // pages do not, and a failed load leaves it for the next try. mBase - 1 is the tip
            // row.
            if (getIntent().getBooleanExtra("toComment", false)) {
                getIntent().removeExtra("toComment");
                scrollTo(mBase - 1);
            }
        }, e -> {
            // Both indicators stop and the rows stay as they were.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmoreWithError();
            ToastUtil.showLENGTH_SHORT(e.getMessage());
        });
    }

    /** After the rows just added are laid out, puts {@code position} at the top. */
    private void scrollTo(int position) {
        RecyclerView list = refreshLayout.getRecyclerView();
        // Posting defers the scroll until the rows just added are laid out; offset 0 puts the item
        // at the top edge.
        list.post(() -> ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0));
    }

    @Override
    public void onRefresh() {
        // With no post yet (its fetch failed), pulling to refresh fetches the post again, which
        // then reloads comments.
        if (mPost == null) {
            loadPost();
        } else {
            loadComments(null);
        }
    }

    @Override
    public void onLoadMore() {
        loadComments(mCursor);
    }

    /** Makes the next comment a reply to {@code target}; null writes to the post. */
    void reply(CommentJson target) {
        mReplyTo = target;
        // The reply hint names the target's nick, or an empty name when the target has no user.
        et_comment.setHint(target == null ? getString(R.string.detail_comment_hint)
                : getString(R.string.detail_reply_hint, target.user == null ? "" : target.user.nick));
        // The keyboard is raised only for a reply; clearing with null leaves it as it is.
        if (target != null) {
            Util.showSoftInput(et_comment, this);
        }
    }

    private void send() {
        final String text = et_comment.getText().toString().trim();
        // Nothing is sent before the post has loaded or when the trimmed text is blank.
        if (mPost == null || text.isEmpty()) {
            return;
        }
        // A reply sends the target's cid; null makes a top-level comment.
        mApi.createComment(mPid, text, mReplyTo == null ? null : mReplyTo.cid).observeOn(AndroidSchedulers.mainThread()).subscribe(comment -> {
            ReportManager.getInstance().clickCreateComment(BHUtils.getSimpleName(this), mPid, comment.cid, text.length(), 0, 0);
            et_comment.setText(null);
            // Resets the target and hint, so the next comment is top-level again.
            reply(null);
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(et_comment.getWindowToken(), 0);
            List<CommentJson> data = mAdapter.getData();
            // Only the empty row has a null cid at position mBase, so it is removed before the
            // first real comment goes in.
            if (data.size() > mBase && data.get(mBase).cid == null) {
                mAdapter.remove(mBase);
            }
            // The new comment goes to the top of the comments, whatever the current sort.
            data.add(mBase, comment);
            mAdapter.notifyItemInserted(mBase);
            // The post's review count is raised locally, without a refetch.
            mPost.reviews++;
            scrollTo(mBase);
        }, e -> ToastUtil.showLENGTH_SHORT(e.getMessage()));
    }

    private void like() {
        if (mPost == null) {
            return;
        }
        // The current state picks the request: a liked post sends an unlike.
        final boolean cancel = mPost.liked;
        // Reported before the request, with 2 for unlike and 1 for like.
        ReportManager.getInstance().clickFavorPost(BHUtils.getSimpleName(this), mPid, cancel ? 2 : 1);
        mApi.like(mPid, cancel).observeOn(AndroidSchedulers.mainThread()).subscribe(ok -> {
            // State and icon change only after success, so a failed request leaves them untouched.
            mPost.liked = !cancel;
            iv_like.setSelected(!cancel);
            // Snapshot taken before posting, because MAIN-mode subscribers run inside post when it
            // is called on the main thread and may change likes there; comparing with it keeps the
            // count from moving twice.
            int likes = mPost.likes;
            EventBus.getDefault().post(new PostLikeEvent(mPid, cancel ? 0 : 1));
            // The tip row counts the like only while it is on screen (or when it finds the liker).
            if (mPost.likes == likes) {
                mPost.likes += cancel ? -1 : 1;
            }
        }, e -> ToastUtil.showLENGTH_SHORT(e.getMessage()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSortChanged(CommentSortEvent event) {
        // The new sort applies to every later page, so the comments reload from the first page.
        mSort = event.sort;
        refreshLayout.setRefreshing(true);
        loadComments(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostDeleted(DeletePostEvent event) {
        // Closes only for a deleted post with this page's pid.
        if (event.postJson.pid.equals(mPid)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Null when no link header was ever created; its page is released before super.
        if (mWebHolder != null) {
            mWebHolder.destroy();
        }
        super.onDestroy();
    }

    private int typeOf(CommentJson row) {
        // The tip is checked first by reference, since it also carries postJson and would
        // otherwise fall through to headerType.
        if (row == mTip) {
            return Comment.COMMENT_TIP;
        } else if (row.cid != null) {
            return Comment.COMMENT_ITEM;
        } else if (row.atlasItemJson != null) {
            return row.atlasItemJson.text != null ? Comment.COMMENT_POST_ATLAS_TEXT : Comment.COMMENT_POST_ATLAS_IMAGE;
        }
        // A row with only postJson is the post header; a row with no fields is the empty row.
        return row.postJson == null ? Comment.COMMENT_EMPTY : headerType(row.postJson);
    }

    private class CommentAdapter extends BaseAdapter<CommentJson> {

        CommentAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemViewType(int position) {
            return typeOf(mDataList.get(position));
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The holder comes from the factory by view type; the latest link-post holder is kept
            // so onDestroy can release it.
            BaseViewHolder holder = CommentHolderFactory.generateViewHolder(parent, viewType);
            if (holder instanceof PostWebHolder) {
                mWebHolder = (PostWebHolder) holder;
            }
            return holder;
        }

        /** Post header holders bind the post; every other row binds its CommentJson. */
        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            CommentJson row = mDataList.get(position);
            // Same test as the last branch of typeOf: the header row binds its PostJson; the empty
            // row has no postJson and binds the row itself, like every other row.
            boolean header = row != mTip && row.cid == null && row.atlasItemJson == null && row.postJson != null;
            holder.bind(header ? row.postJson : row, position);
        }

        @Override
        public void onViewAttachedToWindow(BaseViewHolder holder) {
            // Attach and detach are forwarded to the holder's own hooks.
            holder.onViewAttachedToWindow();
        }

        @Override
        public void onViewDetachedFromWindow(BaseViewHolder holder) {
            holder.onViewDetachedFromWindow();
        }
    }
}
