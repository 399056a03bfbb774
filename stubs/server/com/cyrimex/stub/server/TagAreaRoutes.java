// Part of the backend stand-in (see BackendServer): the app's own server cannot be had here.
package com.cyrimex.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Search (tags as hot-tag rows, posts) and a tag's members. */
class TagAreaRoutes {
    static void install(BackendServer s) {
        s.route("POST", "/api/search/tag", c -> {
            String w = word(c);
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject t : c.state.tags.values()) {
                if (has(t, "name", w) || has(t, "desc", w)) l.add(hotTag(c.state, t));
            }
            return State.page(l, "tid", null, l.size());
        });
        s.route("POST", "/api/search/post", c -> {
            String w = word(c);
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject p : c.state.posts) if (has(p, "title", w) || has(p, "text", w)) l.add(c.state.post(p));
            return State.page(l, "pid", null, l.size());
        });
        s.route("POST", "/api/tag/members", c -> {
            JSONObject t = c.state.rawTag(c.json().getString("tid"));
            JSONObject o = c.state.tag(t);
            o.put("crt_favored_users", c.state.users(t.getJSONArray("members"), Integer.MAX_VALUE));
            return o;
        });
    }

    /** A tag as a hot-tag row: type 3 with its newest three posts. */
    static JSONObject hotTag(State st, JSONObject t) {
        JSONObject o = st.tag(t);
        o.put("type", 3);
        JSONArray posts = new JSONArray();
        for (JSONObject p : st.posts) {
            if (posts.size() < 3 && t.getString("tid").equals(p.getString("tid"))) posts.add(st.post(p));
        }
        o.put("posts", posts);
        return o;
    }

    private static String word(BackendServer.Call c) {
        String w = c.json().getString("word");
        if (w == null || w.trim().isEmpty()) throw new BackendServer.Fail(400, "Empty search word");
        return w.trim().toLowerCase(Locale.ROOT);
    }

    private static boolean has(JSONObject o, String key, String w) {
        String v = o.getString(key);
        return v != null && v.toLowerCase(Locale.ROOT).contains(w);
    }
}
