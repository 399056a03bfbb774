// Part of the backend stand-in (see BackendServer): the app's own server cannot be had here.
package com.cyrimex.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The backend's data. Stored documents keep references (post uid/tid/org_pid/likers, tag members
 * as uid lists); the render methods turn them into what the app reads, as seen by the user `me`.
 */
public class State {
    public final String base;
    public final String me;
    public final Map<String, JSONObject> users = new LinkedHashMap<>();
    public final Map<String, JSONObject> tags = new LinkedHashMap<>();
    /** Newest first. */
    public final List<JSONObject> posts = new ArrayList<>();
    public final List<JSONObject> comments = new ArrayList<>();
    /** uids that `me` follows. */
    public final Set<String> following = new LinkedHashSet<>();
    /** Users/tags dismissed from the recommendation card. */
    public final Set<String> dismissed = new HashSet<>();
    /** Feed name to the pids it has served. */
    public final Map<String, Set<String>> served = new HashMap<>();
    public final List<JSONObject> events = new ArrayList<>();
    public final List<String> pushIds = new ArrayList<>();
    public final Map<String, byte[]> objects = new LinkedHashMap<>();
    public final JSONObject config, badge;
    public final JSONArray banners, tagBanners;
    private int seq;

    /** Seed strings starting with "/objects/" become URLs of this server's object store. */
    State(String base, String seedText) {
        this.base = base;
        JSONObject seed = JSON.parseObject(seedText.replace("\"/objects/", "\"" + base + "objects/"));
        me = seed.getString("me");
        for (JSONObject u : seed.getJSONArray("users").toJavaList(JSONObject.class)) users.put(u.getString("uid"), u);
        for (JSONObject t : seed.getJSONArray("tags").toJavaList(JSONObject.class)) {
            if (!t.containsKey("members")) t.put("members", new JSONArray());
            tags.put(t.getString("tid"), t);
        }
        for (JSONObject p : seed.getJSONArray("posts").toJavaList(JSONObject.class)) {
            if (!p.containsKey("likers")) p.put("likers", new JSONArray());
            posts.add(p);
        }
        posts.sort((a, b) -> Long.compare(b.getLongValue("ct"), a.getLongValue("ct")));
        comments.addAll(seed.getJSONArray("comments").toJavaList(JSONObject.class));
        following.addAll(seed.getJSONArray("following").toJavaList(String.class));
        config = seed.getJSONObject("config");
        badge = seed.getJSONObject("badge");
        banners = seed.getJSONArray("banners");
        tagBanners = seed.getJSONArray("tag_banners");
    }

    public String nextId(String prefix) {
        return prefix + "n" + (++seq);
    }

    public String objectUrl(String key) {
        return base + "objects/" + key;
    }

    public JSONObject rawPost(String pid) {
        for (JSONObject p : posts) if (p.getString("pid").equals(pid)) return p;
        throw new BackendServer.Fail(404, "Post not found");
    }

    public JSONObject rawTag(String tid) {
        JSONObject t = tags.get(tid);
        if (t == null) throw new BackendServer.Fail(404, "Tag not found");
        return t;
    }

    public List<JSONObject> commentsOf(String pid) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject c : comments) if (pid.equals(c.getString("pid"))) l.add(c);
        l.sort((a, b) -> Long.compare(b.getLongValue("ct"), a.getLongValue("ct")));
        return l;
    }

    public JSONObject user(String uid) {
        JSONObject u = users.get(uid);
        if (u == null) return null;
        u = (JSONObject) u.clone();
        u.put("favored", following.contains(uid));
        return u;
    }

    public JSONArray users(List<Object> uids, int max) {
        JSONArray a = new JSONArray();
        for (int i = 0; i < uids.size() && i < max; i++) a.add(user((String) uids.get(i)));
        return a;
    }

    public JSONObject tag(JSONObject t) {
        JSONObject o = (JSONObject) t.clone();
        JSONArray members = (JSONArray) o.remove("members");
        o.put("favor_num", members.size());
        o.put("favored", members.contains(me));
        o.put("crt_favored_users", users(members, 5));
        return o;
    }

    public JSONObject post(JSONObject p) {
        JSONObject o = (JSONObject) p.clone();
        JSONArray likers = (JSONArray) o.remove("likers");
        o.put("user", user((String) o.remove("uid")));
        o.put("likes", likers.size());
        o.put("liked", likers.contains(me));
        o.put("crt_liked_users", users(likers, 3));
        List<JSONObject> cs = commentsOf(p.getString("pid"));
        o.put("reviews", cs.size());
        JSONArray feed = new JSONArray();
        String org = (String) o.remove("org_pid");
        if (org != null) {
            // a repost's own text leads its feed comments, by its author
            JSONObject own = new JSONObject();
            own.put("user", o.get("user"));
            own.put("text", o.getString("text"));
            feed.add(own);
            o.put("org_post", post(rawPost(org)));
        }
        for (int i = 0; i < cs.size() && i < 2; i++) feed.add(comment(cs.get(i)));
        o.put("feed_comments", feed);
        return o;
    }

    public JSONObject comment(JSONObject c) {
        JSONObject o = (JSONObject) c.clone();
        o.put("user", user((String) o.remove("uid")));
        return o;
    }

    /** Cursor paging: the cursor is the id (idKey) of the last item of the previous page. */
    public static JSONObject page(List<JSONObject> items, String idKey, String cursor, int size) {
        int from = cursor == null ? 0 : items.size();
        for (int i = 0; cursor != null && i < items.size(); i++) {
            if (cursor.equals(items.get(i).getString(idKey))) from = i + 1;
        }
        int to = Math.min(from + size, items.size());
        JSONObject r = new JSONObject();
        r.put("list", new ArrayList<>(items.subList(from, to)));
        r.put("has_more", to < items.size());
        r.put("cursor", to > from ? items.get(to - 1).getString(idKey) : cursor);
        return r;
    }

    /** GET count per object key, so tests can tell a cached file from a download. */
    public final Map<String, Integer> objectReads = new HashMap<>();
    /** pids reported by `me`. */
    public final List<String> reported = new ArrayList<>();
}
