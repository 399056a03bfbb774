/*
 * Declares the four recommendation POST calls, none with a body. The feed, image and video calls
 * emit PostDataJson; card emits users and tags to follow.
 */
package com.cyrimex.community.api.recommend;

import com.cyrimex.community.json.post.PostDataJson;
import com.cyrimex.community.json.post.RecommendCardJson;

import retrofit2.http.POST;

import rx.Observable;

public interface RecommendService {
    @POST("/api/recommend/feed")
    Observable<PostDataJson> feed();

    @POST("/api/recommend/image")
    Observable<PostDataJson> image();

    @POST("/api/recommend/video")
    Observable<PostDataJson> video();

    @POST("/api/recommend/card")
    Observable<RecommendCardJson> card();
}
