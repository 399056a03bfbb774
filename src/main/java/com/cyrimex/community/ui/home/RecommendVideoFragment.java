/*
 * Video-only variant of the recommendation feed. It reuses all of RecommendFragment's flow but
 * supplies RecommendVideoModel, sends refresh counts to the video report call, and empties
 * loadBanner, so no banner header is ever fetched or added.
 */
package com.cyrimex.community.ui.home;

import android.arch.lifecycle.ViewModelProviders;

import com.cyrimex.community.ui.recommend.model.RecommendVideoModel;
import com.cyrimex.community.utils.analytics.ReportManager;

public class RecommendVideoFragment extends RecommendFragment {

    public static RecommendFragment newInstance() {
        return new RecommendVideoFragment();
    }

    @Override
    public void initModel() {
        model = ViewModelProviders.of(this).get(RecommendVideoModel.class);
    }

    @Override
    public void loadBanner() {

    }

    @Override
    public void report(int count) {
        ReportManager.getInstance().refreshRecommendVideo(count);
    }
}
