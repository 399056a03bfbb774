/*
 * Shows a cursor-paged discover feed of posts with pull-to-refresh and load-more. fetchPost(true)
 * clears the cursor and replaces the list, while fetchPost(false) sends the saved cursor and
 * appends the next page. Each success stores the next cursor and saves a timestamp in shared
 * preferences. When the fragment becomes visible again, it refetches only if that timestamp is
 * older than the limit. EventBus events remove deleted posts, swap in changed ones, or scroll to
 * the top and start a refresh.
 */
package com.cyrimex.community.ui.follow;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrimex.community.R;
import com.cyrimex.community.api.post.PostApi;
import com.cyrimex.community.event.RefreshRecEvent;
import com.cyrimex.community.json.post.PostListJson;
import com.cyrimex.community.ui.base.BHRefreshLayout;
import com.cyrimex.community.ui.base.BaseFragment;
import com.cyrimex.community.ui.base.OnBHRefreshListener;
import com.cyrimex.community.ui.post.event.DeletePostEvent;
import com.cyrimex.community.ui.post.event.HomeRefreshEvent;
import com.cyrimex.community.ui.recommend.PostAdapter;
import com.cyrimex.community.utils.AppInstances;
import com.cyrimex.community.utils.DataUtils;
import com.cyrimex.community.utils.ToastUtil;
import com.cyrimex.community.widget.BHSecondBottomItemDecoration;
import com.cyrimex.community.widget.EmptyView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class DiscoverFragment extends BaseFragment {

  @BindView(R.id.refreshlayout)
  BHRefreshLayout refreshLayout;
  @BindView(R.id.progressBar)
  ProgressBar     progressBar;
  @BindView(R.id.empty_view)
  EmptyView       empty_view;

  private PostAdapter         adapter;
  private LinearLayoutManager layoutManager;
  /**
   * Paging token from the last successful response; null asks the server for the first page.
   */
  private String              cursor;
  private PostApi             postApi;

  public static DiscoverFragment newInstance() {
    return new DiscoverFragment();
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_base, null);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    adapter = new PostAdapter(getActivity());
    refreshLayout.setAdapter(adapter);
    postApi = new PostApi();
    refreshLayout.setAdapter(adapter);
    refreshLayout.getRecyclerView().addItemDecoration(new BHSecondBottomItemDecoration());
    refreshLayout.setOnBHRefreshListener(new OnBHRefreshListener() {
      @Override public void onRefresh() {
        fetchPost(true);
      }

      @Override public void onLoadMore() {
        fetchPost(false);
      }
    });
    // The progress bar covers only the first load; both the success and error callbacks in
    // fetchPost hide it.
    progressBar.setVisibility(View.VISIBLE);
    fetchPost(true);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void delete(DeletePostEvent event) {
    // The pid lookup returns -1 when the post is not in this feed, and in that case nothing
    // changes.
    if (event != null && adapter != null) {
      int position = DataUtils.findPostPositionByPid(adapter.getData(), event.postJson.pid);
      if (position != -1) {
        adapter.remove(position);
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void refreshPost(RefreshRecEvent event) {
    if (event != null && adapter != null) {
      int position = DataUtils.findPostPositionByPid(adapter.getData(), event.pid);
      if (position != -1) {
        if (event.postJson == null) {
          adapter.remove(position);
        } else {
          // The incoming post takes the is_top value of the entry it replaces, so that flag stays
          // as this feed loaded it.
          event.postJson.is_top = adapter.getData().get(position).is_top;
          adapter.refreshData(event.postJson, position);
        }
      }
    }
  }

  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Each visibility path also checks the other condition: here the fragment must have the
    // user-visible hint, and in setUserVisibleHint it must be resumed. This way a hidden or
    // not-yet-resumed fragment does not fetch.
    if (!hidden && getUserVisibleHint()) {
      refreshByTimeInterval();
    }
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser && isResumed()) {
      refreshByTimeInterval();
    }
  }

  private void refreshByTimeInterval() {
    // If no time was ever saved, the default is the current time, so the interval is about zero
    // and nothing is fetched; the first load comes from onViewCreated instead.
    long timeInterval = System.currentTimeMillis() - AppInstances.getCommonPreference()
        .getLong("key_home_discover", System.currentTimeMillis());
    // refetch when the last refresh is older than four hours
    if (postApi != null && timeInterval > 14400000L) {
      fetchPost(true);
    }
  }

  private void saveRefreshTime() {
    AppInstances.getCommonPreference()
        .edit()
        .putLong("key_home_discover", System.currentTimeMillis())
        .apply();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void refresh(HomeRefreshEvent event) {
    // Only the visible fragment reacts, and refreshLayout is null until the view is bound.
    if (getUserVisibleHint() && refreshLayout != null) {
      if (adapter != null && adapter.getData().size() > 0) {
        refreshLayout.getRecyclerView().scrollToPosition(0);
      }
      // autoRefresh goes through the refresh listener, which calls fetchPost(true).
      refreshLayout.autoRefresh();
    }
  }

  private void fetchPost(final boolean isRefresh) {
    if (isRefresh) {
      // 表示刷新
      cursor = null;
    }
    postApi.postDiscoverQuery(cursor)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<PostListJson>() {
          @Override public void onCompleted() {

          }

          @Override public void onError(Throwable e) {
            progressBar.setVisibility(View.GONE);
            ToastUtil.showLENGTH_SHORT(e.getMessage());
            // A failed refresh replaces the list area with an error view whose tap retries the
            // refresh. A failed page load only marks the footer as failed and keeps the posts
            // already shown.
            if (isRefresh) {
              refreshLayout.finishRefresh();
              empty_view.setVisibility(View.VISIBLE);
              empty_view.showError(new EmptyView.OnErrorClickListener() {
                @Override public void onErrorClick() {
                  fetchPost(true);
                }
              });
            } else {
              refreshLayout.finishLoadmoreWithError();
            }
          }

          @Override public void onNext(PostListJson postListJson) {
            progressBar.setVisibility(View.GONE);
            // The timestamp is saved after load-more successes too, so paging also postpones the
            // time-based refetch.
            saveRefreshTime();
            if (isRefresh) {
              refreshLayout.getRecyclerView().scrollToPosition(0);
            }

            // Every success keeps the returned cursor, so the next load-more continues after this
            // page.
            cursor = postListJson.cursor;
            if (isRefresh) {
              adapter.setData(postListJson.list);
              // A null list leaves the empty view in whatever state it was.
              if (postListJson.list != null) {
                if (postListJson.list.size() == 0) {
                  empty_view.setVisibility(View.VISIBLE);
                  empty_view.showEmpty();
                } else {
                  empty_view.setVisibility(View.GONE);
                }
              }
            } else {
              // Posts already in the adapter are filtered out of the new page before it is
              // appended.
              DataUtils.removeDup(adapter, postListJson.list);
              adapter.addData(postListJson.list);
            }

            if (isRefresh) {
              refreshLayout.finishRefresh();
              // After a refresh, has_more decides whether load-more is enabled. resetNoMoreData
              // clears a no-more-data state left by earlier paging, so paging can start again.
              if (postListJson.has_more) {
                refreshLayout.resetNoMoreData();
                refreshLayout.setEnableLoadmore(true);
              } else {
                refreshLayout.setEnableLoadmore(false);
              }
            } else {
              // On load-more, has_more picks between a normal finish and the final no-more-data
              // state that stops further paging.
              if (postListJson.has_more) {
                refreshLayout.finishLoadmore();
              } else {
                refreshLayout.finishLoadmoreWithNoMoreData();
              }
            }
          }
        });
  }
}
