/*
 * Declares the POST calls for the followed tag list and for follow updates; each sends its
 * JSONObject as the body.
 */
package com.cyrimex.community.api.follow;

import com.alibaba.fastjson.JSONObject;
import com.cyrimex.community.json.EmptyJson;
import com.cyrimex.community.json.folllow.FollowMyTagListJson;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface FollowService {
    @POST("/api/tag/followed")
    Observable<FollowMyTagListJson> followTags(@Body JSONObject body);

    @POST("/api/follow/update")
    Observable<EmptyJson> follow(@Body JSONObject body);
}
