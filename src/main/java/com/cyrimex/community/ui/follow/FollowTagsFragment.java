/*
 * Shows the user's followed tags as one non-paged list, with both pull-to-refresh and load-more
 * turned off. Every trigger ends in refresh(): a login change, a tag-top event, resume, becoming
 * visible, or a TagRefreshEvent. refresh() posts an empty JSON body through FollowService and
 * replaces the adapter data on the main thread. isHidden records the last onHiddenChanged value,
 * so onResume can skip a hidden fragment.
 */
package com.cyrimex.community.ui.follow;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.xiaochuankeji.appbase.network.HttpEngine;

import com.alibaba.fastjson.JSONObject;
import com.cyrimex.community.R;
import com.cyrimex.community.api.follow.FollowService;
import com.cyrimex.community.event.RefreshTagTopEvent;
import com.cyrimex.community.json.folllow.FollowMyTagListJson;
import com.cyrimex.community.ui.auth.LoginStateChangeEvent;
import com.cyrimex.community.ui.base.BHRefreshLayout;
import com.cyrimex.community.ui.base.BaseFragment;
import com.cyrimex.community.ui.post.event.TagRefreshEvent;
import com.cyrimex.community.utils.ToastUtil;
import com.cyrimex.community.widget.BHItemDecoration;
import com.cyrimex.community.widget.EmptyView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class FollowTagsFragment extends BaseFragment {

  @BindView(R.id.refreshlayout)
  BHRefreshLayout refreshLayout;
  @BindView(R.id.empty_view)
  EmptyView       empty_view;

  private FollowTagsAdapter adapter;
  private boolean           isHidden;

  public static FollowTagsFragment newInstance() {
    return new FollowTagsFragment();
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_base, null);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    adapter = new FollowTagsAdapter(getActivity());
    refreshLayout.setAdapter(adapter);
    refreshLayout.getRecyclerView().addItemDecoration(new BHItemDecoration());
    // With both gestures off, the list changes only through the callers of refresh().
    refreshLayout.setEnableRefresh(false);
    refreshLayout.setEnableLoadmore(false);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void loginStateChange(LoginStateChangeEvent event) {
    // The list is refetched whenever the login state changes.
    refresh();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void refreshTop(RefreshTagTopEvent event) {
    refresh();
  }

  @Override public void onResume() {
    super.onResume();
    // isHidden is only updated in onHiddenChanged, so it starts false and a fragment that was
    // never hidden refreshes on every resume.
    if (!isHidden && getUserVisibleHint()) {
      refresh();
    }
  }

  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    isHidden = hidden;
    if (!hidden && getUserVisibleHint()) {
      refresh();
    }
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // The list is refetched each time the fragment becomes visible, with no time limit and no
    // resumed check.
    if (isVisibleToUser) {
      refresh();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void tagRefresh(TagRefreshEvent event) {
    // TagRefreshEvent only scrolls and refetches when this fragment is visible and already shows
    // tags; an empty list is left alone.
    if (refreshLayout != null && getUserVisibleHint() && adapter != null && adapter.getData()
        .size() > 0) {
      refreshLayout.getRecyclerView().scrollToPosition(0);
      refresh();
    }
  }

  private void refresh() {
    // The request body is an empty JSON object; the service call takes no other parameters.
    JSONObject object = new JSONObject();
    HttpEngine.getInstance()
        .create(FollowService.class)
        .followTags(object)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<FollowMyTagListJson>() {
          @Override public void onCompleted() {

          }

          @Override public void onError(Throwable e) {
            ToastUtil.showLENGTH_SHORT(e.getMessage());
            // The error view appears only when nothing is shown yet. If tags are already listed,
            // they stay and only the toast reports the failure.
            if (adapter.getData().isEmpty()) {
              empty_view.setVisibility(View.VISIBLE);
              empty_view.showError(new EmptyView.OnErrorClickListener() {
                @Override public void onErrorClick() {
                  refresh();
                }
              });
            }
          }

          @Override public void onNext(FollowMyTagListJson followMyTagListJson) {
            adapter.setData(followMyTagListJson.list);
            // An empty result shows the empty view; otherwise any error or empty view left by an
            // earlier attempt is hidden.
            if (followMyTagListJson.list.size() == 0) {
              empty_view.setVisibility(View.VISIBLE);
              empty_view.showEmpty();
            } else {
              empty_view.setVisibility(View.GONE);
            }
          }
        });
  }
}
