/*
 * Shows the user's followed tags in a pull-to-refresh list with no paging. initViews builds the
 * FollowTagsAdapter, gives it to the refresh layout, routes pull-to-refresh to refresh() and
 * fetches once right away. refresh() asks FollowApi for the tag list and moves to the main thread.
 * There it either replaces the adapter data or toasts the error message, and it ends the refresh
 * spinner in both cases.
 */
package com.cyrimex.community.ui.discover;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyrimex.community.R;
import com.cyrimex.community.api.follow.FollowApi;
import com.cyrimex.community.json.folllow.FollowMyTagListJson;
import com.cyrimex.community.ui.base.BHRefreshLayout;
import com.cyrimex.community.ui.base.BaseActivity;
import com.cyrimex.community.ui.base.OnBHRefreshListener;
import com.cyrimex.community.ui.follow.FollowTagsAdapter;
import com.cyrimex.community.utils.ToastUtil;
import com.cyrimex.community.widget.EmptyView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class AllTagActivity extends BaseActivity {

  @BindView(R.id.refreshlayout)
  BHRefreshLayout refreshLayout;
  @BindView(R.id.tv_title)
  TextView tv_title;
  @BindView(R.id.empty_view)
  EmptyView empty_view;

  private FollowTagsAdapter adapter;
  FollowApi followApi = new FollowApi();

  @Override protected int getLayoutResId() {
    return R.layout.layout_list;
  }

  @Override protected void initViews() {
    adapter = new FollowTagsAdapter(this);
    // Load-more is off, so onLoadMore below never fires; followTags() takes no cursor and each
    // response replaces the whole list.
    refreshLayout.setEnableLoadmore(false);
    refreshLayout.setAdapter(adapter);
    refreshLayout.setOnBHRefreshListener(new OnBHRefreshListener() {
      @Override public void onRefresh() {
        refresh();
      }

      @Override public void onLoadMore() {
      }
    });

    // The first fetch runs only after the adapter and listener are set, so the response always has
    // an adapter to fill.
    refresh();
  }

  /**
   * Starts this screen from any Context; no extras are passed because the activity reads none.
   */
  public static void open(Context context) {
    Intent intent = new Intent(context, AllTagActivity.class);
    context.startActivity(intent);
  }

  @OnClick(R.id.back)
  public void onClick(View view) {
    finish();
  }

  private void refresh() {
    followApi.followTags()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<FollowMyTagListJson>() {
          @Override public void onCompleted() {

          }

          @Override public void onError(Throwable e) {
            // finishRefresh is called on both the error and success paths, otherwise the
            // pull-to-refresh spinner would stay up.
            refreshLayout.finishRefresh();
            ToastUtil.showLENGTH_SHORT(e.getMessage());
          }

          @Override public void onNext(FollowMyTagListJson followMyTagListJson) {
            refreshLayout.finishRefresh();
            // setData replaces the adapter contents with the fresh list instead of appending to
            // it.
            adapter.setData(followMyTagListJson.list);
          }
        });
  }
}
