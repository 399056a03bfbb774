/*
 * Image-only variant of the recommendation feed. It reuses all of RecommendFragment's flow but
 * supplies RecommendImageModel, sends refresh counts to the image report call, and empties
 * loadBanner, so no banner header is ever fetched or added.
 */
package com.cyrimex.community.ui.home;

import android.arch.lifecycle.ViewModelProviders;

import com.cyrimex.community.ui.recommend.model.RecommendImageModel;
import com.cyrimex.community.utils.analytics.ReportManager;

public class RecommendImageFragment extends RecommendFragment {

    public static RecommendFragment newInstance() {
        return new RecommendImageFragment();
    }

    @Override
    public void initModel() {
        model = ViewModelProviders.of(this).get(RecommendImageModel.class);
    }

    @Override
    public void loadBanner() {

    }

    @Override
    public void report(int count) {
        ReportManager.getInstance().refreshRecommendImage(count);
    }
}
