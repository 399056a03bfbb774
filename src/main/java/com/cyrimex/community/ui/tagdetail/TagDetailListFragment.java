/*
 * Shows one paged list of a tag's posts inside the tag screen. onViewCreated reads the tag id and
 * page type from the arguments and starts a first-page load. Pull-to-refresh reloads page one, and
 * load-more sends back the cursor kept from the last answer. Each answer arrives on the main
 * thread and either replaces or extends the PostAdapter data, then decides whether the empty view
 * shows.
 */
package com.cyrimex.community.ui.tagdetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.cyrimex.community.R;
import com.cyrimex.community.api.tag.TagApi;
import com.cyrimex.community.json.post.PostJson;
import com.cyrimex.community.json.post.PostListJson;
import com.cyrimex.community.ui.base.BHRefreshLayout;
import com.cyrimex.community.ui.base.BaseFragment;
import com.cyrimex.community.ui.base.OnBHRefreshListener;
import com.cyrimex.community.ui.post.event.InsertTagDetailEvent;
import com.cyrimex.community.ui.recommend.PostAdapter;
import com.cyrimex.community.utils.ToastUtil;
import com.cyrimex.community.widget.EmptyView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * One page of a tag's posts: type 1 = new, 2 = hot. The new page also hands its pinned posts to
 * the screen and puts a post created in the tag on top.
 */
public class TagDetailListFragment extends BaseFragment {
    private String tid;
    private int type;
    /**
     * Paging token from the most recent successful answer, whether a refresh or a load-more; a
     * refresh therefore restarts paging from the token it returns.
     */
    private String cursor;
    private BHRefreshLayout refreshLayout;
    private EmptyView empty_view;
    private ProgressBar progressBar;
    private PostAdapter adapter;
    private final TagApi tagApi = new TagApi();

    /**
     * Stores tid and type as fragment arguments, so they survive the fragment being recreated and
     * are read back in onViewCreated.
     */
    public static TagDetailListFragment newInstance(String tid, int type) {
        TagDetailListFragment fragment = new TagDetailListFragment();
        Bundle args = new Bundle();
        args.putString("tid", tid);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tid = getArguments().getString("tid");
        type = getArguments().getInt("type");
        refreshLayout = view.findViewById(R.id.refreshlayout);
        empty_view = view.findViewById(R.id.empty_view);
        progressBar = view.findViewById(R.id.progressBar);
        adapter = new PostAdapter(getActivity());
        refreshLayout.setAdapter(adapter);
        refreshLayout.setOnBHRefreshListener(new OnBHRefreshListener() {
            @Override
            public void onRefresh() {
                load(null);
            }

            @Override
            public void onLoadMore() {
                load(cursor);
            }
        });
        // The spinner covers only the first load; later refreshes rely on the refresh layout's own
        // indicator.
        progressBar.setVisibility(View.VISIBLE);
        load(null);
    }

    /** A null cursor reloads the first page. */
    private void load(final String from) {
        tagApi.tagPosts(tid, type, from).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PostListJson>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showLENGTH_SHORT(e.getMessage());
                progressBar.setVisibility(View.GONE);
                // A failed load-more only ends the footer with an error, keeping the list and the
                // cursor as they were.
                if (from != null) {
                    refreshLayout.finishLoadmoreWithError();
                    return;
                }
                refreshLayout.finishRefresh();
                // After a failed refresh, rows already shown stay; the error view with retry
                // appears only when there is nothing to show.
                if (adapter.getData().isEmpty()) {
                    empty_view.setVisibility(View.VISIBLE);
                    empty_view.showError(() -> {
                        empty_view.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        load(null);
                    });
                }
            }

            @Override
            public void onNext(PostListJson json) {
                progressBar.setVisibility(View.GONE);
                cursor = json.cursor;
                if (from == null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.setEnableLoadmore(json.has_more);
                    adapter.setData(json.list);
                    // Pinned posts are collected from the freshly set data in list order. The
                    // event is posted even when none are pinned, so the receiver also learns when
                    // the list is empty.
                    if (type == 1) {
                        List<PostJson> top = new ArrayList<>();
                        for (PostJson post : adapter.getData()) {
                            if (post.is_top) {
                                top.add(post);
                            }
                        }
                        EventBus.getDefault().post(new RefreshStickTopHeaderEvent(top));
                    }
                } else {
                    adapter.addData(json.list);
                    // has_more false ends paging with the no-more-data footer instead of a plain
                    // finish.
                    if (json.has_more) {
                        refreshLayout.finishLoadmore();
                    } else {
                        refreshLayout.finishLoadmoreWithNoMoreData();
                    }
                }
                // Checked against the whole adapter list, so an empty load-more page after earlier
                // pages keeps the empty view hidden.
                empty_view.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
                empty_view.showEmpty();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void insert(InsertTagDetailEvent event) {
        if (type == 1 && event.postJson != null) {
            // The post goes to data index 0, but the adapter position is offset by the header
            // rows: with one header, notifyItemInserted is told position 1. The list then scrolls
            // to the top so the new post can be seen.
            adapter.getData().add(0, event.postJson);
            adapter.notifyItemInserted(adapter.getHeadViewCount());
            refreshLayout.getRecyclerView().scrollToPosition(0);
            empty_view.setVisibility(View.GONE);
        }
    }
}
