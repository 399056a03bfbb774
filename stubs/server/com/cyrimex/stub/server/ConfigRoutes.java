// Part of the backend stand-in (see BackendServer): the app's own server cannot be had here.
package com.cyrimex.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

/** Config, badge, push id, analytics, banners, uploads (S3 identity, tokens, object store). */
class ConfigRoutes {
    static void install(BackendServer s) {
        s.route("POST", "/api/config/get", c -> c.state.config);
        s.route("POST", "/api/badge/get", c -> {
            JSONObject b = (JSONObject) c.state.badge.clone();
            long lastPost = c.json().getLongValue("last_post");
            int n = 0, likes = 0, cmts = 0;
            for (JSONObject p : c.state.posts) {
                if (!c.state.me.equals(p.getString("uid"))) {
                    if (p.getLongValue("ct") > lastPost) n++;
                    continue;
                }
                for (Object uid : p.getJSONArray("likers")) if (!c.state.me.equals(uid)) likes++;
                for (JSONObject cm : c.state.commentsOf(p.getString("pid"))) if (!c.state.me.equals(cm.getString("uid"))) cmts++;
            }
            b.put("new_rec_post", n);
            b.put("new_likes_to_me", likes);
            b.put("new_cmt_to_me", cmts);
            return b;
        });
        s.route("POST", "/api/push/set_id", c -> {
            c.state.pushIds.add(c.json().getString("push_id"));
            return null;
        });
        s.route("POST", "/api/report/event", c -> {
            c.state.events.add(c.json());
            return null;
        });
        s.route("POST", "/api/rec/dislike", c -> {
            c.state.dismissed.add(c.json().getString("id"));
            return null;
        });
        s.route("POST", "/api/ad/banner", c -> list(c.state.banners));
        s.route("POST", "/api/ad/tag_banner", c -> list(c.state.tagBanners));
        s.route("POST", "/api/s3/get_token", c -> {
            JSONObject t = new JSONObject();
            t.put("identity_id", "stub:" + UUID.randomUUID());
            t.put("token", UUID.randomUUID().toString());
            JSONObject r = new JSONObject();
            r.put("open_id_token", t);
            return r;
        });
        s.route("POST", "/api/backstage/get_qiniu_tokens", c -> {
            JSONArray tokens = new JSONArray();
            for (int i = Math.max(1, c.json().getIntValue("count")); i > 0; i--) tokens.add("upload/" + UUID.randomUUID());
            JSONObject r = new JSONObject();
            r.put("host", c.state.objectUrl(""));
            r.put("tokens", tokens);
            return r;
        });
        s.route("PUT", "/objects/*", c -> {
            c.state.objects.put(c.rest, c.body);
            return null;
        });
        s.route("GET", "/objects/*", c -> {
            c.state.objectReads.merge(c.rest, 1, Integer::sum);
            byte[] b = c.state.objects.get(c.rest);
            if (b == null) throw new BackendServer.Fail(404, "No object " + c.rest);
            return b;
        });
    }

    static JSONObject list(Object list) {
        JSONObject r = new JSONObject();
        r.put("list", list);
        return r;
    }
}
