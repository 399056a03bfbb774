/*
 * Declares the post, comment and search calls used by PostApi. Each is a POST to its annotated
 * path with a JSONObject request body. The paged lists (discover, search, comments, likers) come
 * back with a cursor and a has_more flag. The two create calls emit the new post or comment, and
 * the plain actions emit EmptyJson.
 */
package com.cyrimex.community.api.post;

import com.alibaba.fastjson.JSONObject;
import com.cyrimex.community.json.EmptyJson;
import com.cyrimex.community.json.comment.CommentJson;
import com.cyrimex.community.json.comment.CommentListJson;
import com.cyrimex.community.json.member.MemberListJson;
import com.cyrimex.community.json.post.PostJson;
import com.cyrimex.community.json.post.PostListJson;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface PostService {
    @POST("/api/post/discover")
    Observable<PostListJson> discover(@Body JSONObject body);

    @POST("/api/post/detail")
    Observable<PostJson> detail(@Body JSONObject body);

    @POST("/api/post/create")
    Observable<PostJson> create(@Body JSONObject body);

    @POST("/api/post/like")
    Observable<EmptyJson> like(@Body JSONObject body);

    /**
     * This path is under /api/search, not /api/post, alongside the tag search in TagService.
     */
    @POST("/api/search/post")
    Observable<PostListJson> search(@Body JSONObject body);

    @POST("/api/comment/list")
    Observable<CommentListJson> comments(@Body JSONObject body);

    @POST("/api/comment/create")
    Observable<CommentJson> createComment(@Body JSONObject body);

    @POST("/api/comment/like")
    Observable<EmptyJson> likeComment(@Body JSONObject body);

    @POST("/api/post/collect")
    Observable<EmptyJson> collect(@Body JSONObject body);

    @POST("/api/post/report")
    Observable<EmptyJson> report(@Body JSONObject body);

    @POST("/api/post/delete")
    Observable<EmptyJson> delete(@Body JSONObject body);

    @POST("/api/post/likers")
    Observable<MemberListJson> likers(@Body JSONObject body);
}
