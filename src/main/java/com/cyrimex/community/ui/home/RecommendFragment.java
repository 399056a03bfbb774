/*
 * Shows a paged, pull-to-refresh post feed backed by a RecommendModel view model, with a banner
 * carousel as an optional list header. onViewCreated gets the model through initModel, which
 * subclasses override, and hands it the adapter and this fragment as listener. The model answers
 * through loadSuccess/loadFailed for the cache and onRefreshed/onLoadMore for network pages. Each
 * successful page stores a timestamp, which refreshByTimeInterval checks when the fragment becomes
 * visible again. Banners are fetched after the cache loads, after every refresh and on each return
 * to the foreground, and initBanner swaps the header. Event-bus handlers keep the list in step
 * with posts deleted or edited elsewhere.
 */
package com.cyrimex.community.ui.home;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;

import cn.xiaochuankeji.appbase.network.HttpEngine;

import com.cyrimex.community.R;
import com.cyrimex.community.api.ad.AdService;
import com.cyrimex.community.common.RefreshListener;
import com.cyrimex.community.event.RefreshRecEvent;
import com.cyrimex.community.json.ad.BannerDataJson;
import com.cyrimex.community.json.ad.BannerJson;
import com.cyrimex.community.json.post.PostJson;
import com.cyrimex.community.ui.auth.LoginStateChangeEvent;
import com.cyrimex.community.ui.base.BHRefreshLayout;
import com.cyrimex.community.ui.base.BaseFragment;
import com.cyrimex.community.ui.base.OnBHRefreshListener;
import com.cyrimex.community.ui.guide.BannerViewHolder;
import com.cyrimex.community.ui.post.event.ClearRedCircleEvent;
import com.cyrimex.community.ui.post.event.DeletePostEvent;
import com.cyrimex.community.ui.post.event.HomeRefreshEvent;
import com.cyrimex.community.ui.recommend.PostAdapter;
import com.cyrimex.community.ui.recommend.event.DeleteAllInterestEvent;
import com.cyrimex.community.ui.recommend.model.RecommendModel;
import com.cyrimex.community.utils.AppInstances;
import com.cyrimex.community.utils.BHUtils;
import com.cyrimex.community.utils.DataUtils;
import com.cyrimex.community.utils.ForegroundCallbacks;
import com.cyrimex.community.utils.ToastUtil;
import com.cyrimex.community.utils.UIUtils;
import com.cyrimex.community.utils.analytics.ReportManager;
import com.cyrimex.community.widget.BHSecondBottomItemDecoration;
import com.cyrimex.community.widget.PostLoadedTipsView;
import com.cyrimex.community.widget.mzbanner.MZBannerView;
import com.cyrimex.community.widget.mzbanner.holder.MZHolderCreator;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class RecommendFragment extends BaseFragment implements RecommendModel.LoadCacheCallback, RefreshListener {

    private static final String NAVIGATOR = "fragment_navigator";
    /**
     * Assigned only in initModel, so subclasses can swap in another model class without touching
     * the rest of the flow.
     */
    public RecommendModel model;
    @BindView(R.id.refreshlayout)
    BHRefreshLayout refreshLayout;
    /**
     * Outlives the view: if it is already set when onViewCreated runs, the view was rebuilt, and
     * the adapter is reattached without reloading the cache.
     */
    private PostAdapter adapter;
    @BindView(R.id.tips_view)
    PostLoadedTipsView tipsView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Header view that wraps mzBannerView; it is inflated once and then added to or removed from
     * the adapter as banner data changes.
     */
    private View bannerContainer;

    private MZBannerView mzBannerView;

    /**
     * Set by loadFailed; cleared by loadSuccess or by a successful refresh.
     */
    private boolean isLoadCacheFailed;

    /**
     * Allows one banner request at a time; cleared in both onNext and onError, so a failed request
     * does not block later ones.
     */
    private boolean isBannerLoading;

    /**
     * The banner list currently shown; initBanner compares new responses against it to skip
     * redundant rebuilds.
     */
    private List<BannerJson> mBannerList;

    private boolean isReview;

    /**
     * Kept so that onDestroyView removes the same listener instance that onViewCreated added.
     */
    private ForegroundCallbacks.Listener foregroundListener;

    public static RecommendFragment newInstance() {
        return new RecommendFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rec, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initModel();
        model.setListener(this, this);
        // Only the first creation shows the spinner and asks for cached posts; the result arrives
        // through loadSuccess or loadFailed.
        if (adapter == null) {
            adapter = new PostAdapter(getActivity(), 1);
            refreshLayout.setAdapter(adapter);
            model.setAdapter(adapter);
            progressBar.setVisibility(View.VISIBLE);
            model.loadCache();
            refreshLayout.getRecyclerView().addItemDecoration(new BHSecondBottomItemDecoration());
        } else {
            refreshLayout.setAdapter(adapter);
            model.setAdapter(adapter);
        }

        refreshLayout.setOnBHRefreshListener(new OnBHRefreshListener() {
            @Override
            public void onRefresh() {
                model.refresh();
            }

            @Override
            public void onLoadMore() {
                model.loadMore();
            }
        });

        refreshLayout.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastEvent = -1;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checking only when scrolling settles avoids a loadMore call for every scroll
                // frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Preload the next page when the list stops close to its end
                    LinearLayoutManager layoutManager = ((LinearLayoutManager) refreshLayout.getRecyclerView().getLayoutManager());
                    int totalCount = layoutManager.getItemCount();
                    int lastVisibleIndex = layoutManager.findLastVisibleItemPosition();
                    // With 20 items, a last visible index of 17 gives 21 > 20 and loads more,
                    // while 16 gives 20 > 20 and does not; lists of 7 or fewer items never
                    // preload. The count comes from the layout manager, so header views are
                    // included.
                    if (totalCount > 7 && (lastVisibleIndex + 4 > totalCount)) {
                        model.loadMore();
                    }
                }
            }
        });

        // Every return to the foreground refetches the banner. isBannerLoading keeps this to one
        // request at a time. The listener lives as long as this view.
        ForegroundCallbacks.get().addListener(foregroundListener = new ForegroundCallbacks.Listener() {
            @Override
            public void onBecameForeground() {
                loadBanner();
            }

            @Override
            public void onBecameBackground() {

            }
        });

    }

    @Override
    public void onDestroyView() {
        // Balances the add in onViewCreated, so each rebuilt view does not leave an extra
        // foreground listener behind.
        ForegroundCallbacks.get().removeListener(foregroundListener);
        super.onDestroyView();
    }

    public void initModel(){
        model = ViewModelProviders.of(this).get(RecommendModel.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delete(DeletePostEvent event) {
        if (event != null && adapter != null) {
            // The lookup works on the data list, so header views are added to the result to get
            // the adapter position; -1 means the post is not in this feed.
            int index = DataUtils.findPostPositionByPid(adapter.getData(), event.postJson.pid);
            if (index != -1) {
                adapter.remove(index + adapter.getHeadViewCount());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPost(RefreshRecEvent event) {
        if (event != null && adapter != null) {
            int index = DataUtils.findPostPositionByPid(adapter.getData(), event.pid);
            if (index != -1) {
                // An event without a post means the post should disappear from the list.
                if (event.postJson == null) {
                    adapter.remove(index + adapter.getHeadViewCount());
                } else {
                    // The pinned flag is carried over from the current item, so the refreshed copy
                    // keeps its position marker.
                    event.postJson.is_top = adapter.getData().get(index).is_top;
                    adapter.refreshData(event.postJson, index);
                }
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteRecItem(DeleteAllInterestEvent event) {
        if (event != null && adapter != null) {
            // Removes only the first item of type 1000 and stops, so the loop never keeps running
            // over indices shifted by the removal.
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (adapter.getData().get(i).type == 1000) {
                    adapter.remove(i + adapter.getHeadViewCount());
                    return;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(HomeRefreshEvent event) {
        // Reacts only while this page is the one the user sees; it scrolls to the top only when
        // there are posts to scroll past.
        if (getUserVisibleHint() && refreshLayout != null) {
            if (adapter != null && adapter.getData().size() > 0) {
                refreshLayout.getRecyclerView().scrollToPosition(0);
            }
            refreshLayout.autoRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginStateChange(LoginStateChangeEvent event){
        if(refreshLayout!=null){
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Covers show/hide transactions; setUserVisibleHint below covers pager page switches, and
        // needs isResumed so it does not fire before the view exists.
        if (!hidden && getUserVisibleHint()) {
            refreshByTimeInterval();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            refreshByTimeInterval();
        }
    }

    private void refreshByTimeInterval() {
        // With no stored time the default is now, so the duration is about zero and the first
        // visit never triggers a refresh here.
        long lastTime = AppInstances.getCommonPreference().getLong("key_home_recommend", System.currentTimeMillis());
        long duration = System.currentTimeMillis() - lastTime;
        // 4 * 60 * 60 * 1000 = 14,400,000 ms, which is four hours and fits in an int.
        if (duration > 4 * 60 * 60 * 1000 && model != null) {
            model.refresh();
        }
    }

    private void saveRefreshTime() {
        AppInstances.getCommonPreference().edit().putLong("key_home_recommend", System.currentTimeMillis()).apply();
    }

    @Override
    public void onRefreshed(boolean success, String errorMsg, int refreshCount, boolean hasMore) {
        progressBar.setVisibility(View.GONE);
        if (refreshLayout != null && !isDetached()) {
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
        }
        if (!success) {
            ToastUtil.showLENGTH_SHORT(errorMsg);
        }
        if (success) {
            // This key is stored in seconds, whereas key_home_recommend, written by
            // saveRefreshTime, is in milliseconds.
            AppInstances.getCommonPreference().edit().putLong("key_rec_refresh_last_time", System.currentTimeMillis() / 1000).apply();
            saveRefreshTime();
            // After new content arrives the list jumps back to the top, so the new posts are what
            // the user sees.
            refreshLayout.getRecyclerView().scrollToPosition(0);
            if (isLoadCacheFailed) {
                isLoadCacheFailed = false;
            }
            showRecommendTips(null, refreshCount);
            report(refreshCount);
        }

        if (!success && isLoadCacheFailed) {

        }

        // The banner is refetched after every refresh, even a failed one; isBannerLoading prevents
        // overlapping requests.
        loadBanner();
        EventBus.getDefault().post(new ClearRedCircleEvent(0));
    }

    public void report(int count){
        ReportManager.getInstance().refreshRecommend(count);
    }

    @Override
    public void onLoadMore(boolean success, String errorMsg, boolean hasMore) {
        if (refreshLayout != null && !isDetached()) {
            // When more pages exist, the footer returns to normal; with none left, "no more data"
            // is shown only after a success, because failures are handled below.
            if (hasMore) {
                refreshLayout.finishLoadmore();
            } else {
                if (success) {
                    refreshLayout.finishLoadmoreWithNoMoreData();
                }
            }
        }
        if (success) {
            // Load-more also resets the four-hour refresh clock used by refreshByTimeInterval.
            AppInstances.getCommonPreference().edit().putLong("key_rec_refresh_last_time", System.currentTimeMillis() / 1000).apply();
            saveRefreshTime();
        }
        if (!success) {
            ToastUtil.showLENGTH_SHORT(errorMsg);
            refreshLayout.finishLoadmoreWithError();
        }

        EventBus.getDefault().post(new ClearRedCircleEvent(0));
    }

    @Override
    public void loadSuccess() {
        progressBar.setVisibility(View.GONE);
        isLoadCacheFailed = false;
        // The banner request waits until cached posts are in place, so the header is attached to a
        // populated adapter.
        loadBanner();
    }

    @Override
    public void loadFailed() {
        progressBar.setVisibility(View.GONE);
        isLoadCacheFailed = true;
    }

    /**
     * Public so that subclasses can override it to turn banners off.
     */
    public  void loadBanner(){
        if (!isBannerLoading) {
            isBannerLoading = true;
            // The result is delivered on the main thread because initBanner changes the adapter's
            // header views.
            HttpEngine.getInstance().create(AdService.class).banner()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BannerDataJson>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            isBannerLoading = false;
                        }

                        @Override
                        public void onNext(BannerDataJson bannerDataJson) {
                            initBanner(bannerDataJson.list);
                            isBannerLoading = false;
                        }
                    });
        }
    }

    private void initBanner(List<BannerJson> list) {
        if (list != null && !list.isEmpty()) {
            // An existing header is replaced only when it is actually attached.
            if (adapter.getHeadViewCount() > 0 && bannerContainer != null) {
                // Keep the current banner if the same items arrive again
                if (mBannerList != null) {
                    // The lists match when every new item is contained in the old list (by equals)
                    // and the sizes are equal; for example, an old list [A, B] and a new list [B,
                    // A] leave the current banner untouched.
                    boolean isSame = true;
                    for (BannerJson json : list) {
                        if (!mBannerList.contains(json)) {
                            isSame = false;
                            break;
                        }
                    }
                    if (isSame && list.size() == mBannerList.size()) {
                        return;
                    }

                }
                if (mzBannerView != null) {
                    // Playback is paused before the header is detached; start is called again
                    // below once the new pages are set.
                    mzBannerView.pause();
                }
                adapter.removeHeaderView(bannerContainer);
            }


            // The banner view is built once and reused; later calls only replace its pages.
            if (mzBannerView == null) {
                bannerContainer = LayoutInflater.from(getActivity()).inflate(R.layout.layout_tag_banner,null);
                mzBannerView = bannerContainer.findViewById(R.id.banner);
                mzBannerView.setIsOpenMZEffect(false);
                ViewGroup.LayoutParams layoutParams = mzBannerView.getLayoutParams();
                // Uses the same width formula and 0.25 ratio as the default BannerViewHolder, so
                // pages fill the banner.
                layoutParams.height = (int)((UIUtils.getScreenWidth() - UIUtils.dpToPx(32))*0.25f);
                mzBannerView.setLayoutParams(layoutParams);
                mzBannerView.setIndicatorVisible(true);
            }
            mBannerList = list;
            mzBannerView.setPages(list, new MZHolderCreator<BannerViewHolder>() {
                @Override
                public BannerViewHolder createViewHolder() {
                    return new BannerViewHolder();
                }
            });
            // Starts playback only if it is not already running, so it does not restart a carousel
            // that is playing.
            if (!mzBannerView.isPlay()) {
                mzBannerView.start();
            }
            adapter.addHeaderView(bannerContainer);
        } else {
            // A null or empty response removes the banner header.
            adapter.removeHeaderView(bannerContainer);
        }
    }

    private void showRecommendTips(String content, int count) {
        String tip;
        if (TextUtils.isEmpty(content)) {
            // A count of 3 shows "3 " followed by the new_post_read string; a count of zero or
            // less shows the empty message from BHUtils.
            tip =count > 0?  count + " " + getResources().getString(R.string.new_post_read) : BHUtils.getEmptyMsg();
        } else {
            tip = content;
        }
        tipsView.setText(tip);
        tipsView.setVisibility(View.VISIBLE);
        // Hides the tip 1.5 seconds after each call.
        tipsView.postDelayed(new Runnable() {
            @Override
            public void run() {
                tipsView.setVisibility(View.GONE);
            }
        }, 1500);
    }

    @Override
    public void onDestroy() {
        if(mzBannerView!=null){
            // Stops the carousel's own playback when the fragment itself is destroyed, not just
            // its view.
            mzBannerView.destory();
        }
        super.onDestroy();
    }
}
