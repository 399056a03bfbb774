/*
 * Shows a refreshable list of the user's followed tags followed by a paged list of hot tags, with
 * an optional banner as the adapter's header. A full refresh starts two independent requests: the
 * tag banner, and a chained followTags-then-tagHotQuery request that rebuilds the whole list.
 * Loading more asks tagHotQuery for the page after the saved cursor and appends it. isFetching,
 * set only while the chained refresh is in flight, turns a second refresh into a no-op and makes
 * load-more finish at once. Event handlers either start a refresh or set isNeedRefresh, which
 * onResume and onHiddenChanged consume when the fragment is next visible.
 */
package com.cyrimex.community.ui.tag;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.xiaochuankeji.appbase.network.HttpEngine;

import com.cyrimex.community.R;
import com.cyrimex.community.api.ad.AdService;
import com.cyrimex.community.api.follow.FollowApi;
import com.cyrimex.community.api.recommend.RecommendApi;
import com.cyrimex.community.api.tag.TagApi;
import com.cyrimex.community.json.ad.BannerDataJson;
import com.cyrimex.community.json.ad.BannerJson;
import com.cyrimex.community.json.folllow.FollowMyTagListJson;
import com.cyrimex.community.json.my.BadgeJson;
import com.cyrimex.community.json.post.RecommendCardJson;
import com.cyrimex.community.json.tag.DiscoverDataJson;
import com.cyrimex.community.json.tag.DiscoverJson;
import com.cyrimex.community.ui.auth.LoginStateChangeEvent;
import com.cyrimex.community.ui.base.BHRefreshLayout;
import com.cyrimex.community.ui.base.BaseFragment;
import com.cyrimex.community.ui.base.OnBHRefreshListener;
import com.cyrimex.community.ui.discover.DiscoverAdapter;
import com.cyrimex.community.ui.guide.BannerViewHolder;
import com.cyrimex.community.ui.post.event.TagFollowEvent;
import com.cyrimex.community.ui.post.event.TagRefreshEvent;
import com.cyrimex.community.ui.search.SearchActivity;
import com.cyrimex.community.utils.DataUtils;
import com.cyrimex.community.utils.ToastUtil;
import com.cyrimex.community.utils.UIUtils;
import com.cyrimex.community.widget.BHItemDecoration;
import com.cyrimex.community.widget.EmptyView;
import com.cyrimex.community.widget.mzbanner.MZBannerView;
import com.cyrimex.community.widget.mzbanner.holder.MZHolderCreator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * refreshLayout, progressBar and empty_view are filled by ButterKnife in onCreateView and stay
 * null before it runs.
 */
public class TagFragment extends BaseFragment {
    @BindView(R.id.refreshlayout)
    BHRefreshLayout refreshLayout;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.empty_view)
    EmptyView empty_view;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follow_tag, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // adapter stays null until this runs; onResume, onHiddenChanged and refresh dereference it
        // without a null check.
        adapter = new DiscoverAdapter(getActivity());
        refreshLayout.setAdapter(adapter);
        refreshLayout.getRecyclerView().addItemDecoration(new BHItemDecoration());
        refreshLayout.setOnBHRefreshListener(new OnBHRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                // Only the chained refresh sets isFetching, so a load-more requested during it is
                // finished immediately instead of fetching a page whose cursor and list the
                // refresh is about to replace.
                if (TagFragment.this.isFetching) {
                    refreshLayout.finishLoadmore();
                } else {
                    fetchHotTopic();
                }
            }
        });
    }

    /**
     * Paging cursor from the last hot-tag response; the refresh asks for the first page with null,
     * and fetchHotTopic sends whatever this holds.
     */
    private String cursor;
    private DiscoverAdapter adapter;
    @OnClick({R.id.iv_search})
    public void onClick(View view) {
        SearchActivity.open(getActivity());
    }
    private boolean isNeedRefresh;

    /**
     *  登陆态改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginStateChange(LoginStateChangeEvent event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tagRefresh(TagRefreshEvent event) {
        // Ignored until the views are bound, while the fragment is not marked user-visible, or
        // while nothing is loaded; an empty list is reloaded by onResume or onHiddenChanged
        // instead.
        if (refreshLayout != null && getUserVisibleHint() && adapter!=null && adapter.getData().size()>0) {
            refreshLayout.getRecyclerView().scrollToPosition(0);
            refreshLayout.autoRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tagFollow(TagFollowEvent event) {
        // A follow change only marks the list stale; the reload waits until the fragment is
        // resumed or shown again.
        if (event != null) {
            isNeedRefresh = true;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (!isAdded()) {
                return;
            }
            // Reloads when a follow changed or nothing is loaded yet; the isAdded check above
            // returns early for a fragment not attached to an activity.
            if (isNeedRefresh || list.isEmpty() || adapter.getData() == null || adapter.getData().isEmpty()) {
                refresh();
                isNeedRefresh = false;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden fragments skip the reload here; onHiddenChanged(false) performs it when they are
        // shown.
        if (!isAdded() || isHidden()) {
            return;
        }
        if (isNeedRefresh || list.isEmpty() || adapter.getData() == null || adapter.getData().isEmpty()) {
            refresh();
            isNeedRefresh = false;
        }
    }

    private void refresh() {
        // The progress bar appears only when nothing is on screen, so refreshing over existing
        // items leaves it hidden.
        if (adapter.getData() == null || adapter.getData().isEmpty()) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // The banner and the list load independently and each calls finishRefresh itself, since
        // neither waits for the other.
        loadBanner();
        refreshGroup();
    }

    /**
     * Followed tags captured in the flatMap step and read when the hot-tag page arrives in onNext.
     */
    private FollowMyTagListJson mFollowDataJson;

    private void refreshGroup() {//刷新关注圈子
        // isFetching is cleared in both onNext and onError, so a failed request never blocks later
        // refreshes.
        if (!isFetching) {
            needRecommendData = true;
            isFetching = true;
            // flatMap runs the requests one after the other: the first hot-tag page is requested
            // only after followTags emits, and a failure in either step reaches onError, so the
            // list is never rebuilt from only one response.
            followApi.followTags().flatMap(new Func1<FollowMyTagListJson, Observable<DiscoverDataJson>>() {
                @Override
                public Observable<DiscoverDataJson> call(FollowMyTagListJson dcFollowDataJson) {
                    mFollowDataJson = dcFollowDataJson;
                    return tagApi.tagHotQuery(null);
                }
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<DiscoverDataJson>() {
                        @Override
                        public void onCompleted() {
                        }
                        @Override
                        public void onError(Throwable e) {
                            refreshLayout.finishRefresh();
                            progressBar.setVisibility(View.GONE);
                            isFetching = false;
                            ToastUtil.showLENGTH_SHORT(e.getMessage());
                            // The error view with its retry action appears only when nothing is
                            // shown; with items already present the toast alone reports the
                            // failure.
                            if (adapter.getData().isEmpty()) {
                                empty_view.setVisibility(View.VISIBLE);
                                empty_view.showError(new EmptyView.OnErrorClickListener() {
                                    @Override
                                    public void onErrorClick() {
                                        refresh();
                                    }
                                });
                            }
                        }
                        @Override
                        public void onNext(DiscoverDataJson discoverDataJson) {
                            cursor = discoverDataJson.cursor;
                            empty_view.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            refreshLayout.finishRefresh();
                            refreshLayout.setEnableLoadmore(discoverDataJson.has_more);
                            isFetching = false;
                            // The list is rebuilt from scratch: 3 followed tags and 10 hot tags
                            // give 12 entries, one type 1 item holding all 3 followed tags, one
                            // type 2 title item, then the 10 hot-tag items; with neither, the
                            // adapter receives an empty list.
                            list.clear();
                            if (mFollowDataJson != null && mFollowDataJson.list != null && !mFollowDataJson.list.isEmpty()) {
                                // followed tags item
                                DiscoverJson discoverJson = new DiscoverJson();
                                discoverJson.type = 1;
                                discoverJson.list = mFollowDataJson.list;
                                list.add(discoverJson);
                            }
                            if (discoverDataJson.list != null && !discoverDataJson.list.isEmpty()) {
                                // title item before hot tags
                                DiscoverJson discoverJsonTitle = new DiscoverJson();
                                discoverJsonTitle.type = 2;
                                list.add(discoverJsonTitle);
                                list.addAll(discoverDataJson.list);
                            }
                            adapter.setData(list);
                        }
                    });
        }
    }

    private void fetchHotTopic() {//加载更多热门话题
        tagApi.tagHotQuery(cursor).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DiscoverDataJson>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showLENGTH_SHORT(e.getMessage());
                        refreshLayout.finishLoadmore();
                    }
                    @Override
                    public void onNext(DiscoverDataJson discoverDataJson) {
                        cursor = discoverDataJson.cursor;
                        if (discoverDataJson.list != null && !discoverDataJson.list.isEmpty()) {
                            // Each new page goes through DataUtils.removeTagDup with the adapter
                            // before being appended; a null or empty page appends nothing but
                            // still updates the cursor and the load-more state.
                            DataUtils.removeTagDup(adapter, discoverDataJson.list);
                            adapter.addData(discoverDataJson.list);
                        }
                        if (!discoverDataJson.has_more) {
                            refreshLayout.finishLoadmoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadmore();
                        }
                    }
                });
    }

    /**
     * Backing list for the adapter, rebuilt by refreshGroup; onResume and onHiddenChanged treat it
     * being empty as a reason to reload.
     */
    private List<DiscoverJson> list = new ArrayList<>();
    private boolean isFetching;
    private FollowApi followApi = new FollowApi();
    private TagApi tagApi = new TagApi();
    private RecommendApi recommendApi = new RecommendApi();
    private BadgeJson badgeJson = new BadgeJson();

    private void setReqSuccessDatas() {
        refreshLayout.finishRefresh();
        progressBar.setVisibility(View.GONE);
        if (list.isEmpty()) {
            empty_view.setVisibility(View.VISIBLE);
            empty_view.showEmpty();
        } else {
            empty_view.setVisibility(View.GONE);
            adapter.setData(list);
        }
    }

    /**
     * Last banner list shown, compared against each new response to skip rebuilding an unchanged
     * header.
     */
    private List<BannerJson> mBannerList;
    private RecommendCardJson recommendCardJson;

    private void loadBanner () {
        HttpEngine.getInstance().create(AdService.class).tagBanner().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BannerDataJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A banner failure only stops the refresh indicator and shows a toast; any
                        // header already attached is left as it is.
                        refreshLayout.finishRefresh();
                        ToastUtil.showLENGTH_SHORT(e.getMessage());
                    }

                    @Override
                    public void onNext(BannerDataJson json) {
                        refreshLayout.finishRefresh();
                        initBanner(json.list);
                    }
                });
    }

    private MZBannerView mzBannerView;
    private void initBanner(List<BannerJson> bannerList) {
        if (bannerList != null && !bannerList.isEmpty()) {
            // With a banner header already attached, it is rebuilt only when the new list differs
            // from mBannerList.
            if (adapter.getHeadViewCount() > 0 && bannerContainer != null) {
                if (mBannerList != null) {
                    //重复数据
                    boolean duplicate = true;
                    for (BannerJson json : bannerList) {
                        if (!mBannerList.contains(json)) {
                            duplicate = false;
                            break;
                        }
                    }
                    // Equality is containment plus a size match, so order is ignored: old [A, B]
                    // and new [B, A] count as duplicate and return early, while new [A, B, C]
                    // contains both but differs in size and is rebuilt.
                    if (duplicate && bannerList.size() == mBannerList.size()) {
                        return;
                    }
                }
                if (mzBannerView != null) {
                    mzBannerView.pause();
                }
                adapter.removeHeaderView(bannerContainer);//只有一个banner
            }


            // The banner view is inflated once and reused; later calls only swap its pages and
            // re-add the same container as a header.
            if (mzBannerView == null) {
                bannerContainer = LayoutInflater.from(getActivity()).inflate(R.layout.layout_tag_banner, null);
                mzBannerView = (MZBannerView) bannerContainer.findViewById(R.id.banner);
                mzBannerView.setIsOpenMZEffect(false);
                ViewGroup.LayoutParams params = mzBannerView.getLayoutParams();
                // Height is a quarter of the screen width minus 32dp: on a 1080px screen where
                // dpToPx(32) returns 96, (1080 - 96) * 0.25 = 246px.
                params.height = (int) ((UIUtils.getScreenWidth() - UIUtils.dpToPx(32))*0.25f);
                mzBannerView.setLayoutParams(params);
                mzBannerView.setIndicatorVisible(true);
            }
            mBannerList = bannerList;
            mzBannerView.setPages(bannerList, new MZHolderCreator<BannerViewHolder>() {
                @Override
                public BannerViewHolder createViewHolder() {
                    return new BannerViewHolder();
                }
            });
            if (!mzBannerView.isPlay()) {
                mzBannerView.start();
            }

            adapter.addHeaderView(bannerContainer);
        } else {
            // A null or empty banner list only removes the header; mBannerList keeps the previous
            // list.
            adapter.removeHeaderView(bannerContainer);
        }
    }

    /**
     * Header container for the banner, inflated together with mzBannerView on the first non-empty
     * banner list.
     */
    private View bannerContainer;
    private boolean needRecommendData = true;
    public static TagFragment newInstance() {
        return new TagFragment();
    }
}
