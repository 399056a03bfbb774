/*
 * Keeps the recommended post list shown by a PostAdapter. loadCache shows the saved list or falls
 * back to refresh; refresh puts the new page in front of the rows shown; loadMore appends. Both
 * add ad rows and a recommendation card when the list has none. Load and card results are handled
 * on the main thread, where they change the adapter's list in place and notify it by position.
 * getCachePath and getApi supply the file and the request, so a subclass can change both by
 * overriding them; setAdapter and setListener must be called before any load.
 */
package com.cyrimex.community.ui.recommend.model;

import android.arch.lifecycle.ViewModel;

import com.alibaba.fastjson.JSON;
import com.cyrimex.community.api.recommend.RecommendApi;
import com.cyrimex.community.common.RefreshListener;
import com.cyrimex.community.json.post.PostDataJson;
import com.cyrimex.community.json.post.PostJson;
import com.cyrimex.community.json.post.RecommendCardJson;
import com.cyrimex.community.manager.PathManager;
import com.cyrimex.community.ui.recommend.PostAdapter;
import com.cyrimex.community.utils.DataUtils;
import com.cyrimex.community.utils.PostReadUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The recommended feed of a PostAdapter: the cached page first, refresh puts new posts on top,
 * load more appends; the list after each refresh is cached for the next start.
 */
public class RecommendModel extends ViewModel {
    /**
     * Tells whether loadCache could show a saved list; a network refresh follows a failure.
     */
    public interface LoadCacheCallback {
        void loadSuccess();

        void loadFailed();
    }

    /**
     * Protected, so subclasses can call other endpoints on the same instance.
     */
    protected RecommendApi recommendApi = new RecommendApi();
    private PostAdapter adapter;
    private LoadCacheCallback cacheCallback;
    private RefreshListener refreshListener;
    /**
     * refreshing is set only by refresh and loadingMore only by loadMore; each is cleared when its
     * request delivers a page or an error.
     */
    private boolean refreshing, loadingMore;

    public void setListener(LoadCacheCallback cacheCallback, RefreshListener refreshListener) {
        this.cacheCallback = cacheCallback;
        this.refreshListener = refreshListener;
    }

    public void setAdapter(PostAdapter adapter) {
        this.adapter = adapter;
    }

    public String getCachePath() {
        return PathManager.instance().dataDir() + "post_recommend_list_tale.dat";
    }

    public Observable<PostDataJson> getApi() {
        return recommendApi.recommend();
    }

    /** Shows the cached page; without one, loads the first page from the network. */
    public void loadCache() {
        Observable.fromCallable(() -> {
            try (InputStream in = new FileInputStream(getCachePath())) {
                return JSON.<PostDataJson>parseObject(in, PostDataJson.class);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(data -> {
            // A missing or unreadable file ends in the error branch, and a null or empty saved
            // list ends here; both count as no cache.
            if (data == null || data.list == null || data.list.isEmpty()) {
                cacheFailed();
            } else {
                adapter.setData(data.list);
                cacheCallback.loadSuccess();
            }
        }, e -> cacheFailed());
    }

    private void cacheFailed() {
        cacheCallback.loadFailed();
        // refresh runs after loadFailed, so the screen learns of the missing cache before any
        // network result.
        refresh();
    }

    public void refresh() {
        // A refresh during a running one is dropped, not queued, and its caller gets no callback.
        if (refreshing) {
            return;
        }
        refreshing = true;
        getApi().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PostDataJson>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                refreshing = false;
                refreshListener.onRefreshed(false, e.getMessage(), 0, true);
            }

            @Override
            public void onNext(PostDataJson data) {
                refreshing = false;
                // A null page list becomes an empty one; count is taken after removeDup has gone
                // over the new list against the adapter, so it is the number of rows put on top.
                List<PostJson> list = data.list == null ? new ArrayList<PostJson>() : data.list;
                DataUtils.removeDup(adapter, list);
                int count = list.size();
                // The rows already shown go after the new ones, so a refresh keeps what was
                // loaded. Example: 10 new and 20 shown give a list of 30.
                list.addAll(adapter.getData());
                adapter.setData(list);
                // An ad goes in only when the refresh brought rows; with 10 new rows it lands at
                // index 2, after the first two.
                if (count > 0) {
                    inflateFirstAd();
                }
                // The cache is written after the ad insert, so the saved list includes ad rows and
                // any recommendation card already in the list.
                writeCache();
                fetchHis();
                fetchRecCard(1);
                // count tells the listener how many rows came in on top.
                refreshListener.onRefreshed(true, null, count, data.has_more);
            }
        });
    }

    /** Ignored while a load is running (the list footer and the scroll preload both ask). */
    public void loadMore() {
        // A load more is also refused during a refresh, since the refresh replaces the whole list
        // it would append to.
        if (refreshing || loadingMore) {
            return;
        }
        loadingMore = true;
        getApi().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PostDataJson>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                loadingMore = false;
                // An error reports has-more as true, so the list can ask again.
                refreshListener.onLoadMore(false, e.getMessage(), true);
            }

            @Override
            public void onNext(PostDataJson data) {
                loadingMore = false;
                DataUtils.removeDup(adapter, data.list);
                // The page is appended after the rows shown; an ad follows it only when the page
                // has rows.
                adapter.addData(data.list);
                if (data.list != null && !data.list.isEmpty()) {
                    inflateLastAd(1);
                }
                // After a load more, a missing card goes to the end of the list.
                fetchRecCard(0);
                refreshListener.onLoadMore(true, null, data.has_more);
            }
        });
    }

    private void writeCache() {
        final PostDataJson cache = new PostDataJson();
        // The list is copied on the main thread, so the background write is not affected by later
        // changes to the adapter's list.
        cache.list = new ArrayList<>(adapter.getData());
        Observable.fromCallable(() -> {
            try (OutputStream out = new FileOutputStream(getCachePath())) {
                return JSON.writeJSONString(out, cache);
            }
        }).subscribeOn(Schedulers.io()).subscribe(n -> {
        }, e -> {
        });
    }

    /** Keeps the read marks of the posts seen so far. */
    public void fetchHis() {
        PostReadUtil.getInstance().saveCache();
    }

    /** Puts the users/tags recommendation card (type 1000) into the feed when none is there. */
    public void fetchRecCard(final int is_refresh) {
        // Checked here to skip the request, and again on arrival because another request may have
        // added a card meanwhile.
        if (hasRecCard()) {
            return;
        }
        recommendApi.recCard().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RecommendCardJson>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(RecommendCardJson card) {
                List<PostJson> data = adapter.getData();
                // An empty or null card list adds nothing.
                if (!hasRecCard() && card.list != null && !card.list.isEmpty()) {
                    PostJson item = new PostJson();
                    item.type = 1000;
                    item.rec_list = card.list;
                    // On refresh the card goes at index 4, or at the end of a shorter list: with 3
                    // rows it becomes the fourth row. Otherwise it is appended.
                    insert(item, is_refresh == 1 ? Math.min(4, data.size()) : data.size());
                }
            }
        });
    }

    /**
     * Any row of type 1000 counts, wherever it sits in the list.
     */
    private boolean hasRecCard() {
        for (PostJson p : adapter.getData()) {
            if (p.type == 1000) {
                return true;
            }
        }
        return false;
    }

    /** An ad row after the first posts of a refresh. */
    public void inflateFirstAd() {
        // Index 2, or the end of a shorter list: with one row, the ad follows it.
        insert(ad(), Math.min(2, adapter.getData().size()));
    }

    /** An ad row at the end of a loaded page. */
    public void inflateLastAd(int is_load_more) {
        // Only the value 1 inserts; any other value does nothing.
        if (is_load_more == 1) {
            insert(ad(), adapter.getData().size());
        }
    }

    private static PostJson ad() {
        PostJson ad = new PostJson();
        ad.type = PostAdapter.TYPE_AD;
        return ad;
    }

    private void insert(PostJson item, int index) {
        // The row goes into the adapter's own list, and only this one position is notified.
        adapter.getData().add(index, item);
        // Adapter positions count the header views before the data, so the data index is shifted
        // by getHeadViewCount.
        adapter.notifyItemInserted(index + adapter.getHeadViewCount());
    }
}
