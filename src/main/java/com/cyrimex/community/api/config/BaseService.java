/*
 * Declares the app's general server calls: config, badge counts, push id, event reports, an S3
 * token and recommendation dislikes. Each one is a POST to its annotated path. The calls that take
 * a JSONObject send it as the request body; config takes none.
 */
package com.cyrimex.community.api.config;

import com.alibaba.fastjson.JSONObject;
import com.cyrimex.community.json.EmptyJson;
import com.cyrimex.community.json.config.ConfigJson;
import com.cyrimex.community.json.my.BadgeJson;
import com.cyrimex.community.json.s3.S3DataJson;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface BaseService {
    @POST("/api/config/get")
    Observable<ConfigJson> config();

    @POST("/api/badge/get")
    Observable<BadgeJson> badge(@Body JSONObject body);

    @POST("/api/push/set_id")
    Observable<EmptyJson> pushId(@Body JSONObject body);

    @POST("/api/report/event")
    Observable<EmptyJson> dataReport(@Body JSONObject body);

    @POST("/api/s3/get_token")
    Observable<S3DataJson> getS3Data(@Body JSONObject body);

    @POST("/api/rec/dislike")
    Observable<EmptyJson> updateInterest(@Body JSONObject body);
}
