package com.cyrimex.community.api.recommend;

import com.cyrimex.community.json.post.PostDataJson;
import com.cyrimex.community.json.post.RecommendCardJson;

import cn.xiaochuankeji.appbase.network.HttpEngine;
import rx.Observable;

/** Each feed call returns the next posts not yet served, newest first. */
public class RecommendApi {
    private final RecommendService service = HttpEngine.getInstance().create(RecommendService.class);

    public Observable<PostDataJson> recommend() {
        return service.feed();
    }

    public Observable<PostDataJson> recommendImage() {
        return service.image();
    }

    public Observable<PostDataJson> recommendVideo() {
        return service.video();
    }

    /** Users and tags to follow (RecListJson content_type 1 / 3). */
    public Observable<RecommendCardJson> recCard() {
        return service.card();
    }
}
