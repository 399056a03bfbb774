// Part of the backend stand-in (see BackendServer): the app's own server cannot be had here.
package com.cyrimex.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/** Recommend feeds, discover, post detail/create/like, comments. */
class FeedRoutes {
    static final int PAGE = 6;

    static void install(BackendServer s) {
        s.route("POST", "/api/recommend/feed", c -> recommend(c.state, "feed", p -> true));
        s.route("POST", "/api/recommend/image", c -> recommend(c.state, "image", p -> p.getIntValue("type") == 2 && has(p, "imgs")));
        s.route("POST", "/api/recommend/video", c -> recommend(c.state, "video", p -> has(p, "videos")));
        s.route("POST", "/api/recommend/card", c -> {
            State st = c.state;
            JSONArray list = new JSONArray();
            for (String uid : st.users.keySet()) {
                if (!uid.equals(st.me) && !st.following.contains(uid) && !st.dismissed.contains(uid)) {
                    list.add(rec(1, "user", st.user(uid)));
                }
            }
            for (JSONObject t : st.tags.values()) {
                if (!t.getJSONArray("members").contains(st.me) && !st.dismissed.contains(t.getString("tid"))) {
                    list.add(rec(3, "tag", st.tag(t)));
                }
            }
            return ConfigRoutes.list(list);
        });
        s.route("POST", "/api/post/discover", c -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject p : c.state.posts) {
                JSONObject card = p.getJSONObject("card");
                if (has(p, "imgs") || has(p, "videos") || card != null && has(card, "img_infos")) l.add(c.state.post(p));
            }
            return State.page(l, "pid", c.json().getString("cursor"), 9);
        });
        s.route("POST", "/api/post/detail", c -> c.state.post(c.state.rawPost(c.json().getString("pid"))));
        s.route("POST", "/api/post/create", c -> create(c.state, c.json()));
        s.route("POST", "/api/post/like", c -> {
            JSONObject b = c.json();
            JSONArray likers = c.state.rawPost(b.getString("pid")).getJSONArray("likers");
            likers.remove(c.state.me);
            if (!b.getBooleanValue("cancel")) likers.add(0, c.state.me);
            return null;
        });
        s.route("POST", "/api/comment/list", c -> {
            JSONObject b = c.json();
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject cm : c.state.commentsOf(b.getString("pid"))) l.add(c.state.comment(cm));
            if (b.getIntValue("sort") == 1) l.sort((x, y) -> y.getIntValue("likes") - x.getIntValue("likes"));
            return State.page(l, "cid", b.getString("cursor"), 10);
        });
    }

    /** The next posts this feed has not served yet, newest first. */
    static JSONObject recommend(State st, String feed, Predicate<JSONObject> filter) {
        Set<String> served = st.served.computeIfAbsent(feed, k -> new HashSet<>());
        JSONArray list = new JSONArray();
        boolean more = false;
        for (JSONObject p : st.posts) {
            if (!filter.test(p) || served.contains(p.getString("pid"))) continue;
            if (list.size() == PAGE) {
                more = true;
                break;
            }
            served.add(p.getString("pid"));
            list.add(st.post(p));
        }
        JSONObject r = new JSONObject();
        r.put("list", list);
        r.put("has_more", more);
        return r;
    }

    /** Body: ptype, title, text, options, imgs and videos (object keys or beans), card, tid, org_pid. */
    static JSONObject create(State st, JSONObject b) {
        JSONObject p = new JSONObject();
        p.put("pid", st.nextId("p"));
        p.put("type", b.getIntValue("ptype"));
        p.put("uid", st.me);
        p.put("ct", System.currentTimeMillis() / 1000);
        p.put("title", b.getString("title") == null ? "" : b.getString("title"));
        p.put("text", b.getString("text") == null ? "" : b.getString("text"));
        p.put("likers", new JSONArray());
        if (b.getString("tid") != null) p.put("tid", st.rawTag(b.getString("tid")).getString("tid"));
        if (b.getString("org_pid") != null) p.put("org_pid", st.rawPost(b.getString("org_pid")).getString("pid"));
        if (b.containsKey("card")) p.put("card", b.get("card"));
        if (b.containsKey("options")) p.put("options", b.getJSONArray("options"));
        JSONArray imgs = new JSONArray(), videos = new JSONArray();
        for (Object o : list(b, "imgs")) imgs.add(o instanceof String ? image(st.objectUrl((String) o)) : o);
        for (Object o : list(b, "videos")) {
            if (o instanceof String) {
                JSONObject v = new JSONObject();
                v.put("url", st.objectUrl((String) o));
                // no frame can be taken from the video here: it gets a copy of the plain cover
                st.objects.put(o + ".jpg", st.objects.get("cover.jpg"));
                v.put("cover", image(st.objectUrl(o + ".jpg")));
                o = v;
            }
            videos.add(o);
        }
        if (!imgs.isEmpty()) p.put("imgs", imgs);
        if (!videos.isEmpty()) p.put("videos", videos);
        st.posts.add(0, p);
        return st.post(p);
    }

    private static JSONObject image(String url) {
        JSONObject i = new JSONObject();
        i.put("raw_url", url);
        i.put("view_url", url);
        i.put("thumb_url", url);
        return i;
    }

    private static JSONObject rec(int type, String key, JSONObject value) {
        JSONObject r = new JSONObject();
        r.put("content_type", type);
        r.put(key, value);
        return r;
    }

    private static JSONArray list(JSONObject o, String key) {
        JSONArray a = o.getJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    static boolean has(JSONObject o, String key) {
        JSONArray a = o.getJSONArray(key);
        return a != null && !a.isEmpty();
    }
}
