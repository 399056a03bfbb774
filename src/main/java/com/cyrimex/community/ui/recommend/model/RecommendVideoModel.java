package com.cyrimex.community.ui.recommend.model;

import com.cyrimex.community.json.post.PostDataJson;
import com.cyrimex.community.manager.PathManager;

import rx.Observable;

/**
 * Video recommendations, with their own cache file and API call. History, recommendation cards and
 * ad insertion are left out here.
 */
public class RecommendVideoModel extends RecommendModel {

    @Override
    public String getCachePath() {
        return PathManager.instance().dataDir() + "post_recommend_video_list_tale.dat";
    }

    @Override
    public Observable<PostDataJson> getApi() {
        return recommendApi.recommendVideo();
    }

    @Override
    public void fetchHis() {
    }

    @Override
    public void fetchRecCard(int is_refresh) {
    }

    @Override
    public void inflateFirstAd() {
    }

    @Override
    public void inflateLastAd(int is_load_more) {
    }
}
