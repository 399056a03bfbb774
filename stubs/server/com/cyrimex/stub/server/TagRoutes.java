// Part of the backend stand-in (see BackendServer): the app's own server cannot be had here.
package com.cyrimex.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Hot tags, tag detail and posts, followed tags, follow/join. */
class TagRoutes {
    static void install(BackendServer s) {
        s.route("POST", "/api/tag/hot", c -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject t : c.state.tags.values()) l.add(TagAreaRoutes.hotTag(c.state, t));
            l.sort((a, b) -> b.getIntValue("favor_num") - a.getIntValue("favor_num"));
            return State.page(l, "tid", c.json().getString("cursor"), 8);
        });
        s.route("POST", "/api/tag/detail", c -> {
            JSONObject tag = c.state.tag(c.state.rawTag(c.json().getString("tid")));
            tag.put("bcc_shows", new JSONArray());
            JSONObject r = new JSONObject();
            r.put("tag", tag);
            return r;
        });
        s.route("POST", "/api/tag/posts", c -> {
            JSONObject b = c.json();
            String tid = c.state.rawTag(b.getString("tid")).getString("tid");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject p : c.state.posts) if (tid.equals(p.getString("tid"))) l.add(c.state.post(p));
            if (b.getIntValue("type") == 2) l.sort((x, y) -> y.getIntValue("likes") - x.getIntValue("likes"));
            return State.page(l, "pid", b.getString("cursor"), FeedRoutes.PAGE);
        });
        s.route("POST", "/api/tag/followed", c -> {
            JSONArray list = new JSONArray();
            for (JSONObject t : c.state.tags.values()) {
                if (t.getJSONArray("members").contains(c.state.me)) list.add(c.state.tag(t));
            }
            return ConfigRoutes.list(list);
        });
        s.route("POST", "/api/follow/update", c -> {
            JSONObject b = c.json();
            String id = b.getString("id"), me = c.state.me;
            boolean cancel = b.getBooleanValue("cancel");
            if (b.getBooleanValue("is_user")) {
                if (!c.state.users.containsKey(id) || id.equals(me)) throw new BackendServer.Fail(404, "User not found");
                if (cancel) c.state.following.remove(id);
                else c.state.following.add(id);
            } else {
                JSONArray members = c.state.rawTag(id).getJSONArray("members");
                members.remove(me);
                if (!cancel) members.add(0, me);
            }
            return null;
        });
    }
}
