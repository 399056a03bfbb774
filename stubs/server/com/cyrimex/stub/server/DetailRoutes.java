// Part of the backend stand-in (see BackendServer): the app's own server cannot be had here.
package com.cyrimex.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Comments (create, like), post collect/report/delete/likers, user profile and posts. */
class DetailRoutes {
    static void install(BackendServer s) {
        s.route("POST", "/api/comment/create", c -> {
            JSONObject b = c.json();
            State st = c.state;
            String text = b.getString("text");
            if (text == null || text.trim().isEmpty()) throw new BackendServer.Fail(400, "Empty comment");
            JSONObject cm = new JSONObject();
            cm.put("cid", st.nextId("c"));
            cm.put("pid", st.rawPost(b.getString("pid")).getString("pid"));
            cm.put("uid", st.me);
            cm.put("ct", System.currentTimeMillis() / 1000);
            cm.put("likes", 0);
            cm.put("text", text);
            String sid = b.getString("sid");
            if (sid != null) {
                // A reply quotes what it answers: the comment itself, then that comment's own quotes.
                JSONObject ori = st.comment(rawComment(st, sid));
                JSONArray chain = new JSONArray();
                chain.add(ori);
                JSONArray up = (JSONArray) ori.remove("ori_comments");
                if (up != null) chain.addAll(up);
                cm.put("sid", sid);
                cm.put("ori_comments", chain);
            }
            st.comments.add(cm);
            return st.comment(cm);
        });
        s.route("POST", "/api/comment/like", c -> {
            JSONObject b = c.json(), cm = rawComment(c.state, b.getString("cid"));
            int value = b.getIntValue("value");
            cm.put("likes", cm.getIntValue("likes") - (cm.getIntValue("liked") == 1 ? 1 : 0) + (value == 1 ? 1 : 0));
            cm.put("liked", value);
            return null;
        });
        s.route("POST", "/api/post/collect", c -> {
            JSONObject b = c.json();
            c.state.rawPost(b.getString("pid")).put("collected", !b.getBooleanValue("cancel"));
            return null;
        });
        s.route("POST", "/api/post/report", c -> {
            JSONObject p = c.state.rawPost(c.json().getString("pid"));
            c.state.reported.add(p.getString("pid"));
            return null;
        });
        s.route("POST", "/api/post/delete", c -> {
            c.state.posts.remove(c.state.rawPost(c.json().getString("pid")));
            return null;
        });
        s.route("POST", "/api/post/likers", c -> {
            JSONObject b = c.json();
            List<JSONObject> l = new ArrayList<>();
            for (Object uid : c.state.rawPost(b.getString("pid")).getJSONArray("likers")) l.add(c.state.user((String) uid));
            return State.page(l, "uid", b.getString("cursor"), 20);
        });
        s.route("POST", "/api/user/profile", c -> {
            JSONObject u = c.state.user(c.json().getString("uid"));
            if (u == null) throw new BackendServer.Fail(404, "User not found");
            return u;
        });
        s.route("POST", "/api/user/posts", c -> {
            JSONObject b = c.json();
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject p : c.state.posts) if (p.getString("uid").equals(b.getString("uid"))) l.add(c.state.post(p));
            return State.page(l, "pid", b.getString("cursor"), FeedRoutes.PAGE);
        });
    }

    static JSONObject rawComment(State st, String cid) {
        for (JSONObject cm : st.comments) if (cm.getString("cid").equals(cid)) return cm;
        throw new BackendServer.Fail(404, "Comment not found");
    }
}
