package com.cyrimex.community.utils.analytics;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrimex.community.Wait;
import com.cyrimex.community.bean.data.JSEventReport;
import com.cyrimex.stub.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFlurryAgent.class)
public class ReportManagerTest {
    private List<JSONObject> events;

    @Before
    public void setUp() {
        events = BackendServer.shared().events();
        events.clear();
        ShadowFlurryAgent.events.clear();
    }

    private JSONObject awaitEvent(final String name) {
        Wait.until(() -> find(name) != null);
        return find(name);
    }

    private JSONObject find(String name) {
        synchronized (events) {
            for (JSONObject e : events) {
                if (name.equals(e.getString("event"))) return e;
            }
        }
        return null;
    }

    @Test
    public void clickEventReachesServerAndFlurryAsStrings() {
        ReportManager.getInstance().clickFavorPost("recommend", "p1", 1);
        JSONObject props = awaitEvent("ClickFavorPost").getJSONObject("properties");
        assertEquals("p1", props.getString("pid"));
        assertEquals("recommend", props.getString("refer"));
        Object[] flurry = ShadowFlurryAgent.events.get(0);
        assertEquals("ClickFavorPost", flurry[0]);
        Map<?, ?> map = (Map<?, ?>) flurry[1];
        assertEquals("p1", map.get("pid"));
        for (Object v : map.values()) assertTrue(v instanceof String);
    }

    @Test
    public void timerReportsDuration() throws Exception {
        ReportManager.getInstance().trackTimerBegin("ViewTag");
        android.os.SystemClock.sleep(20);
        org.json.JSONObject props = new org.json.JSONObject();
        props.put("tid", "t1");
        ReportManager.getInstance().trackTimerEnd("ViewTag", props);
        JSONObject sent = awaitEvent("ViewTag").getJSONObject("properties");
        assertEquals("t1", sent.getString("tid"));
        assertTrue(sent.getLongValue("event_duration") >= 20);
    }

    @Test
    public void jsReportSendsGoodOptionsOnly() {
        JSEventReport bad = JSON.parseObject("{\"eventName\":\"WebBad\",\"options\":\"not json\"}", JSEventReport.class);
        ReportManager.getInstance().jsReport(bad);
        JSEventReport good = JSON.parseObject("{\"eventName\":\"WebGood\",\"options\":\"{\\\"a\\\":2}\"}", JSEventReport.class);
        ReportManager.getInstance().jsReport(good);
        assertEquals(2, awaitEvent("WebGood").getJSONObject("properties").getIntValue("a"));
        ReportManager.getInstance().reportEvent("Plain");
        assertNull(awaitEvent("Plain").get("properties"));
        assertFalse(find("WebBad") != null);
    }
}
