/*
 * Wraps MemberService for a user's profile and the user's post list. Each request body carries the
 * uid, and posts also carries the paging cursor.
 */
package com.cyrimex.community.api.member;

import com.alibaba.fastjson.JSONObject;
import com.cyrimex.community.json.MemberJson;
import com.cyrimex.community.json.post.PostListJson;

import cn.xiaochuankeji.appbase.network.HttpEngine;
import rx.Observable;

public class MemberApi {
    private final MemberService service = HttpEngine.getInstance().create(MemberService.class);

    public Observable<MemberJson> profile(String uid) {
        JSONObject body = new JSONObject();
        body.put("uid", uid);
        return service.profile(body);
    }

    /** The user's posts, newest first; a null cursor asks for the first page. */
    public Observable<PostListJson> posts(String uid, String cursor) {
        JSONObject body = new JSONObject();
        body.put("uid", uid);
        body.put("cursor", cursor);
        return service.posts(body);
    }
}
