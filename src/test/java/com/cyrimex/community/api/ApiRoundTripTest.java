package com.cyrimex.community.api;

import com.alibaba.fastjson.JSONObject;
import com.cyrimex.community.api.config.BaseService;
import com.cyrimex.community.api.follow.FollowApi;
import com.cyrimex.community.api.post.PostApi;
import com.cyrimex.community.api.recommend.RecommendApi;
import com.cyrimex.community.api.tag.TagApi;
import com.cyrimex.community.json.BaseTagJson;
import com.cyrimex.community.json.config.ConfigJson;
import com.cyrimex.community.json.post.PostDataJson;
import com.cyrimex.community.json.post.PostJson;
import com.cyrimex.community.json.tag.DiscoverDataJson;
import com.cyrimex.stub.server.BackendServer;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.xiaochuankeji.appbase.network.HttpEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiRoundTripTest {
    @Test
    public void servicesTalkToTheBackendStandIn() {
        BackendServer server = BackendServer.shared();
        server.reset();
        ConfigJson config = HttpEngine.getInstance().create(BaseService.class).config().toBlocking().first();
        assertTrue(config.open_ad.img_long.startsWith(server.url));

        new FollowApi().follow(false, false, "t5").toBlocking().first();
        boolean joined = false;
        for (BaseTagJson t : new FollowApi().followTags().toBlocking().first().list) joined |= t.tid.equals("t5") && t.favored;
        assertTrue(joined);

        JSONObject body = new JSONObject();
        body.put("ptype", 2);
        body.put("text", "hello");
        body.put("imgs", new String[]{"hapo/a.jpg"});
        PostJson created = new PostApi().createPost(body).toBlocking().first();
        PostDataJson feed = new RecommendApi().recommend().toBlocking().first();
        assertEquals(created.pid, feed.list.get(0).pid);
        assertEquals(server.url + "objects/hapo/a.jpg", feed.list.get(0).imgs.get(0).raw_url);

        DiscoverDataJson first = new TagApi().tagHotQuery(null).toBlocking().first();
        assertFalse(first.has_more);
        server.failNext("/api/tag/hot");
        try {
            new TagApi().tagHotQuery(null).toBlocking().first();
            fail();
        } catch (RuntimeException e) {
            assertEquals(BackendServer.FAIL_MSG, e.getCause().getMessage());
        }
    }
}
