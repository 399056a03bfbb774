/*
 * Declares the POST calls for a user's profile and post list; each takes a JSONObject body and
 * emits its declared type.
 */
package com.cyrimex.community.api.member;

import com.alibaba.fastjson.JSONObject;
import com.cyrimex.community.json.MemberJson;
import com.cyrimex.community.json.post.PostListJson;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface MemberService {
    @POST("/api/user/profile")
    Observable<MemberJson> profile(@Body JSONObject body);

    @POST("/api/user/posts")
    Observable<PostListJson> posts(@Body JSONObject body);
}
