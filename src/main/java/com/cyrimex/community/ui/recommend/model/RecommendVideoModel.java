package com.cyrimex.community.ui.recommend.model;

import com.cyrimex.community.json.post.PostDataJson;
import com.cyrimex.community.manager.PathManager;

import rx.Observable;

/**
 * Video recommendations, with their own cache file and API call; like the image feed, without
 * history, recommendation cards or ads.
 */
public class RecommendVideoModel extends RecommendImageModel {

    @Override
    public String getCachePath() {
        return PathManager.instance().dataDir() + "post_recommend_video_list_tale.dat";
    }

    @Override
    public Observable<PostDataJson> getApi() {
        return recommendApi.recommendVideo();
    }
}
