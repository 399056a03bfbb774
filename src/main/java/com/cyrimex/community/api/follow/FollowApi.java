/*
 * Wraps FollowService. followTags sends an empty JSON object as the body. follow puts id, is_user
 * and cancel into one body, so following or unfollowing a user or a tag all use the same endpoint.
 */
package com.cyrimex.community.api.follow;

import com.alibaba.fastjson.JSONObject;
import com.cyrimex.community.json.EmptyJson;
import com.cyrimex.community.json.folllow.FollowMyTagListJson;

import cn.xiaochuankeji.appbase.network.HttpEngine;
import rx.Observable;

public class FollowApi {
    private final FollowService service = HttpEngine.getInstance().create(FollowService.class);

    public Observable<FollowMyTagListJson> followTags() {
        return service.followTags(new JSONObject());
    }

    /** Follows a user (isUser) or joins a tag; isCancel undoes it. */
    public Observable<EmptyJson> follow(boolean isCancel, boolean isUser, String id) {
        JSONObject body = new JSONObject();
        body.put("id", id);
        body.put("is_user", isUser);
        body.put("cancel", isCancel);
        return service.follow(body);
    }
}
