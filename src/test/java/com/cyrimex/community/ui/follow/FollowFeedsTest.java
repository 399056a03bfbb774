/*
 * Exercises the discover and followed-tag pages of HomeFragment inside HomeFragmentTest.Host,
 * reusing that class's static start, tab, page, pids, scrollToEnd and settle helpers. Both tests
 * edit the shared BackendServer State or make its next request fail. They then check list sizes
 * and the EmptyView's empty, error and retry states. The discover test also checks that showing
 * the page again reloads it only when the stored load time is old enough.
 */
package com.cyrimex.community.ui.follow;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrimex.community.Wait;
import com.cyrimex.community.event.RefreshRecEvent;
import com.cyrimex.community.event.RefreshTagTopEvent;
import com.cyrimex.community.json.BaseTagJson;
import com.cyrimex.community.json.post.PostJson;
import com.cyrimex.community.ui.auth.LoginStateChangeEvent;
import com.cyrimex.community.ui.home.HomeFragmentTest.Host;
import com.cyrimex.community.ui.post.event.DeletePostEvent;
import com.cyrimex.community.ui.recommend.PostAdapter;
import com.cyrimex.community.ui.tagdetail.TagDetailActivity;
import com.cyrimex.community.utils.AppInstances;
import com.cyrimex.community.widget.EmptyView;
import com.cyrimex.stub.server.BackendServer;
import com.cyrimex.stub.server.State;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.cyrimex.community.ui.home.HomeFragmentTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FollowFeedsTest {
    /**
     * The live server State: posts and tag members changed here change what the next request
     * returns.
     */
    private final State st = BackendServer.shared().state();

    /**
     * A type 2 post by u3 with one image; pid is spliced into the single-quoted JSON that fastjson
     * accepts.
     */
    private JSONObject imagePost(String pid) {
        return JSON.parseObject("{'pid':'" + pid + "','type':2,'uid':'u3','ct':1,'text':'x','likers':[],"
                + "'imgs':[{'thumb_url':'x.jpg'}]}");
    }

    /**
     * Returns the EmptyView's text only while it is visible, so wait conditions fail while it is
     * hidden.
     */
    private static String shown(EmptyView v) {
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "";
    }

    @Test
    public void discoverPagesEmptiesFailsRetriesAndReloadsAfterFourHours() {
        // With five extra image posts, the first page is expected to hold 9 posts and one more
        // load to bring 12.
        for (int i = 0; i < 5; i++) st.posts.add(imagePost("d" + i));
        Host host = start();
        tab(host, 3);
        DiscoverFragment df = page(host, DiscoverFragment.class);
        RecyclerView list = df.refreshLayout.getRecyclerView();
        Wait.until(() -> pids(list).size() == 9);
        scrollToEnd(list);
        Wait.until(() -> pids(list).size() == 12);
        // a refresh after the end makes paging work again
        df.refreshLayout.autoRefresh();
        // After the refresh the list is back to its first 9, and one more scroll loads to 12
        // again.
        Wait.until(() -> pids(list).size() == 9);
        scrollToEnd(list);
        Wait.until(() -> pids(list).size() == 12);

        PostJson first = ((PostAdapter) list.getAdapter()).getData().get(0);
        // A delete of the first row and a RefreshRecEvent with a null post for p2 each remove one
        // row, so 12 becomes 10.
        EventBus.getDefault().post(new DeletePostEvent(first));
        EventBus.getDefault().post(new RefreshRecEvent("p2", null));
        assertEquals(10, pids(list).size());
        assertFalse(pids(list).contains(first.pid) || pids(list).contains("p2"));

        // With no posts the refresh shows the empty text; a failed request then shows the retry
        // text and must stop the refresh spinner.
        st.posts.clear();
        df.refreshLayout.autoRefresh();
        Wait.until(() -> "Nothing here yet".equals(shown(df.empty_view)));
        BackendServer.shared().failNext("/api/post/discover");
        df.refreshLayout.autoRefresh();
        Wait.until(() -> "Network error, tap to retry".equals(shown(df.empty_view)));
        assertFalse(df.refreshLayout.isRefreshing());
        st.posts.add(imagePost("n1"));
        // Tapping the error view retries, now finding n1, and the empty view must go.
        df.empty_view.performClick();
        Wait.until(() -> pids(list).size() == 1 && df.empty_view.getVisibility() == View.GONE);

        // shown again: reloads only when the last load is over four hours old
        st.posts.add(0, imagePost("n2"));
        // Leaving and coming back within four hours must not reload, so the new n2 stays off the
        // list.
        tab(host, 4);
        tab(host, 3);
        settle();
        assertEquals(1, pids(list).size());
        // Backdating the stored load time by 5 h (18,000,000 ms) makes the next showing reload,
        // bringing n1 and n2.
        AppInstances.getCommonPreference().edit().putLong("key_home_discover", System.currentTimeMillis() - 5 * 3600 * 1000L).apply();
        tab(host, 4);
        tab(host, 3);
        Wait.until(() -> pids(list).size() == 2);
    }

    @Test
    public void followedTagsOpenTheTagAndShowEmptyAndErrorStates() {
        Host host = start();
        tab(host, 4);
        FollowTagsFragment ft = page(host, FollowTagsFragment.class);
        RecyclerView list = ft.refreshLayout.getRecyclerView();
        // The seeded data has the current user following one tag, t1.
        Wait.until(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        // A click on the row must open TagDetailActivity with the tag passed as a parcelable.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(TagDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("t1", ((BaseTagJson) next.getParcelableExtra(TagDetailActivity.INTENT_TAG)).tid);

        // Removing the current user from t1's members unfollows it, and a login-state event
        // reloads the page to empty.
        List<Object> members = st.tags.get("t1").getJSONArray("members");
        members.remove(st.me);
        EventBus.getDefault().post(new LoginStateChangeEvent());
        Wait.until(() -> "Nothing here yet".equals(shown(ft.empty_view)) && list.getAdapter().getItemCount() == 0);
        // A failed followed-tags request after RefreshTagTopEvent shows the retry text.
        BackendServer.shared().failNext("/api/tag/followed");
        EventBus.getDefault().post(new RefreshTagTopEvent());
        Wait.until(() -> "Network error, tap to retry".equals(shown(ft.empty_view)));
        // Following again and tapping the error view reloads the one tag and hides the empty view.
        members.add(st.me);
        ft.empty_view.performClick();
        Wait.until(() -> list.getAdapter().getItemCount() == 1 && ft.empty_view.getVisibility() == View.GONE);
    }
}
