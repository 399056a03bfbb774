/*
 * Declares the tag calls used by TagApi. The hot and search calls both emit DiscoverDataJson rows.
 * detail wraps one TagDetailJson, posts emits a paged post list, and members emits a BaseTagJson.
 * Each call sends its JSONObject as the POST body.
 */
package com.cyrimex.community.api.tag;

import com.alibaba.fastjson.JSONObject;
import com.cyrimex.community.json.BaseTagJson;
import com.cyrimex.community.json.post.PostListJson;
import com.cyrimex.community.json.tag.DiscoverDataJson;
import com.cyrimex.community.json.tagdetail.TagDetailDataJson;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface TagService {
    @POST("/api/tag/hot")
    Observable<DiscoverDataJson> hot(@Body JSONObject body);

    @POST("/api/tag/detail")
    Observable<TagDetailDataJson> detail(@Body JSONObject body);

    @POST("/api/tag/posts")
    Observable<PostListJson> posts(@Body JSONObject body);

    @POST("/api/tag/members")
    Observable<BaseTagJson> members(@Body JSONObject body);

    @POST("/api/search/tag")
    Observable<DiscoverDataJson> search(@Body JSONObject body);
}
