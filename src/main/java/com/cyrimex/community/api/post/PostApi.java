/*
 * Wraps the post and comment endpoints: each method packs its arguments into a fastjson JSONObject
 * and passes it to the matching PostService method, returning that Observable as is. Bodies for a
 * single post start from the pid helper, which gives a fresh object holding only pid, and other
 * fields are added on top. The only state is the service proxy, made per instance from the
 * HttpEngine singleton.
 */
package com.cyrimex.community.api.post;

import com.alibaba.fastjson.JSONObject;
import com.cyrimex.community.json.EmptyJson;
import com.cyrimex.community.json.comment.CommentJson;
import com.cyrimex.community.json.comment.CommentListJson;
import com.cyrimex.community.json.member.MemberListJson;
import com.cyrimex.community.json.post.PostJson;
import com.cyrimex.community.json.post.PostListJson;

import cn.xiaochuankeji.appbase.network.HttpEngine;
import rx.Observable;

public class PostApi {
    /**
     * Created when the PostApi is constructed, so code that makes a new PostApi per request gets a
     * new proxy each time.
     */
    private final PostService service = HttpEngine.getInstance().create(PostService.class);

    public Observable<PostListJson> postDiscoverQuery(String cursor) {
        JSONObject body = new JSONObject();
        body.put("cursor", cursor);
        return service.discover(body);
    }

    public Observable<PostJson> postDetail(String pid) {
        // detail, report and delete send a body holding nothing but pid.
        return service.detail(pid(pid));
    }

    /**
     * Body: ptype, title, text, options, imgs/videos (object keys), tid, org_pid. Emits the new
     * post.
     */
    public Observable<PostJson> createPost(JSONObject body) {
        return service.create(body);
    }

    public Observable<EmptyJson> like(String pid, boolean isCancel) {
        JSONObject body = pid(pid);
        // Same pid-plus-cancel body as collect; only the service method differs.
        body.put("cancel", isCancel);
        return service.like(body);
    }

    /** sort 0 = new, 1 = hot; a null cursor asks for the first page. */
    public Observable<CommentListJson> comments(String pid, int sort, String cursor) {
        JSONObject body = pid(pid);
        // sort and cursor go in as given with no range check, so any other sort value reaches the
        // service unchanged.
        body.put("sort", sort);
        body.put("cursor", cursor);
        return service.comments(body);
    }

    /** Posts whose title or text holds the word. */
    public Observable<PostListJson> searchPost(String word) {
        JSONObject body = new JSONObject();
        body.put("word", word);
        return service.search(body);
    }

    /** sid: the cid this comment replies to, or null. Emits the new comment. */
    public Observable<CommentJson> createComment(String pid, String text, String sid) {
        JSONObject body = pid(pid);
        body.put("text", text);
        body.put("sid", sid);
        return service.createComment(body);
    }

    /** value 1 = like, -1 = dislike, 0 = neither. */
    public Observable<EmptyJson> likeComment(String cid, int value) {
        JSONObject body = new JSONObject();
        // Keyed by cid rather than pid, so this body is built without the pid helper.
        body.put("cid", cid);
        body.put("value", value);
        return service.likeComment(body);
    }

    public Observable<EmptyJson> collect(String pid, boolean isCancel) {
        JSONObject body = pid(pid);
        body.put("cancel", isCancel);
        return service.collect(body);
    }

    public Observable<EmptyJson> report(String pid) {
        return service.report(pid(pid));
    }

    public Observable<EmptyJson> delete(String pid) {
        return service.delete(pid(pid));
    }

    public Observable<MemberListJson> likers(String pid, String cursor) {
        JSONObject body = pid(pid);
        body.put("cursor", cursor);
        return service.likers(body);
    }

    /**
     * Returns a new object on each call, so callers can add fields without touching another
     * request's body.
     */
    private static JSONObject pid(String pid) {
        JSONObject body = new JSONObject();
        body.put("pid", pid);
        return body;
    }
}
