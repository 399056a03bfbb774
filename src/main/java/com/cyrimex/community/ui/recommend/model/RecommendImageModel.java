/*
 * Recommendation model for the image feed. It supplies its own cache file and the image endpoint,
 * while the history, recommendation-card and first and last ad hooks have empty bodies, so this
 * feed fetches and inserts none of those.
 */
package com.cyrimex.community.ui.recommend.model;

import com.cyrimex.community.json.post.PostDataJson;
import com.cyrimex.community.manager.PathManager;

import rx.Observable;

public class RecommendImageModel extends RecommendModel {

    @Override
    public String getCachePath() {
        return PathManager.instance().dataDir() + "post_recommend_image_list_tale.dat";
    }

    @Override
    public Observable<PostDataJson> getApi() {
        return recommendApi.recommendImage();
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
