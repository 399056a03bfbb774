/*
 * Wraps BaseService for the badge and interest calls. Each method builds a fastjson JSONObject
 * body with the server's snake_case keys and returns the service's Observable unchanged.
 */
package com.cyrimex.community.api.config;

import com.alibaba.fastjson.JSONObject;
import com.cyrimex.community.json.EmptyJson;
import com.cyrimex.community.json.my.BadgeJson;

import cn.xiaochuankeji.appbase.network.HttpEngine;
import rx.Observable;

public class BaseApi {
    /**
     * Created once for each BaseApi, when the instance is constructed.
     */
    private final BaseService service = HttpEngine.getInstance().create(BaseService.class);

    /** Counts since the given times (seconds). */
    public Observable<BadgeJson> badge(long lastPost, long lastFlash) {
        JSONObject body = new JSONObject();
        body.put("last_post", lastPost);
        body.put("last_flash", lastFlash);
        return service.badge(body);
    }

    /** Marks a recommended user (isUser) or tag as not interesting. */
    public Observable<EmptyJson> updateInterest(boolean isUser, String id) {
        JSONObject body = new JSONObject();
        body.put("is_user", isUser);
        body.put("id", id);
        return service.updateInterest(body);
    }
}
