package com.cyrimex.community.ui.tagdetail;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrimex.community.R;
import com.cyrimex.community.Wait;
import com.cyrimex.community.accont.AccountManager;
import com.cyrimex.community.common.Constants;
import com.cyrimex.community.json.BaseTagJson;
import com.cyrimex.community.json.post.PostJson;
import com.cyrimex.community.ui.base.BHRefreshLayout;
import com.cyrimex.community.ui.base.BaseAdapter;
import com.cyrimex.community.ui.post.create.PostCreateVoteActivity;
import com.cyrimex.community.ui.post.detail.Screens;
import com.cyrimex.community.ui.post.event.InsertTagDetailEvent;
import com.cyrimex.stub.server.BackendServer;
import com.jude.swipbackhelper.SwipeBackHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TagDetailActivityTest {
    private ActivityController<TagDetailActivity> controller;
    private TagDetailActivity activity;

    private void start(Intent intent, String name) {
        controller = Robolectric.buildActivity(TagDetailActivity.class, intent).setup();
        activity = controller.get();
        // An empty expected name matches a tv_name that was never filled, which is how the
        // failed-load case starts.
        Wait.until(() -> name.equals(text(activity, R.id.tv_name)));
    }

    private void start(String tid, String name) {
        // The parcelable tag carries only a tid; the test expects everything shown to come from
        // the server.
        start(new Intent().putExtra(TagDetailActivity.INTENT_TAG, JSON.parseObject("{tid:'" + tid + "'}", BaseTagJson.class)), name);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private RecyclerView pageList(int type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Type 1 is the page at pager index 0 and type 2 the page at index 1; the data later
            // shows type 1 ordered by newest time and type 2 by likes.
            if (f.getArguments().getInt("type") == type) {
                return ((BHRefreshLayout) f.getView().findViewById(R.id.refreshlayout)).getRecyclerView();
            }
        }
        // Fails the test when no page fragment has the requested type.
        throw new AssertionError();
    }

    private BaseAdapter<PostJson> page(int type) {
        return (BaseAdapter<PostJson>) pageList(type).getAdapter();
    }

    /** Clicks (then lets the debounced click listeners reset) and returns the members screen's intent. */
    private Intent members(int clickId) {
        activity.findViewById(clickId).performClick();
        Wait.until(() -> true);
        // Takes the intent that the click started, so each call checks a fresh navigation.
        Intent i = shadowOf(activity).getNextStartedActivity();
        assertEquals(TagMemberActivity.class.getName(), i.getComponent().getClassName());
        return i;
    }

    private BaseTagJson membersTag() {
        return members(R.id.ll_count).getParcelableExtra(TagDetailActivity.INTENT_TAG);
    }

    private JSONObject event(String name) {
        // Scans a copy of the event list, so appends during the loop cannot disturb it; returns
        // the properties of the first event with that name, or null if none matches.
        for (JSONObject e : new ArrayList<>(BackendServer.shared().events())) {
            if (name.equals(e.getString("event"))) return e.getJSONObject("properties");
        }
        return null;
    }

    private boolean joined(String tid) {
        // Reads membership straight from server state, as the presence of "0" in the tag's members
        // array.
        return BackendServer.shared().state().rawTag(tid).getJSONArray("members").contains("0");
    }

    private boolean swipeBack() {
        // Reads SwipeBackHelper's private mEnable flag for this activity's page by reflection.
        return ReflectionHelpers.getField(SwipeBackHelper.getCurrentPage(activity), "mEnable");
    }

    @Test
    public void everyOpenAndTheSchemeShowTheTagWithMembersPagesAndPinnedPosts() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaseTagJson tag = JSON.parseObject("{tid:'t1'}", BaseTagJson.class);
        TagDetailActivity.open(host, tag, "p1");
        TagDetailActivity.open(host, "t1");
        TagDetailActivity.open(host, "t1", 1);
        TagDetailActivity.open(host, "t1", true, "pair");
        TagDetailActivity.open(host, "t1", false);
        TagDetailActivity.open(host, tag, true);
        TagDetailActivity.open(host, tag, false, "Refer");
        List<Intent> intents = new ArrayList<>();
        // Collects every intent the open() calls started, in order, then adds a deep link whose
        // args query parameter is URL-encoded JSON naming the tid.
        for (Intent i; (i = shadowOf(host).getNextStartedActivity()) != null; ) intents.add(i);
        intents.add(new Intent().setData(Uri.parse("community://tag?args=" + Uri.encode("{\"tid\":\"t1\"}"))));
        for (Intent i : intents) {
            start(i, "Photography");
            // Each intent's currentItem extra, defaulting to 0, must select the initial pager
            // page.
            assertEquals(i.getIntExtra("currentItem", 0), ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        }
        assertEquals("3 joined", text(activity, R.id.tv_count));
        assertEquals("Pictures you took", text(activity, R.id.tv_dcp));
        assertEquals(4, ((ViewGroup) activity.findViewById(R.id.fl_container)).getChildCount());
        Wait.until(() -> ((ViewGroup) activity.findViewById(R.id.ll_top_container)).getChildCount() == 1);
        assertEquals("Mira: Welcome! Read the rules before posting.", text(activity, R.id.stick_title));
        Wait.until(() -> page(1).getData().size() == 2 && page(2).getData().size() == 2);
        assertEquals("p1", page(1).getData().get(0).pid);

        // Clicking appbar, nav_layout or ll_count each starts TagMemberActivity.
        members(R.id.appbar);
        members(R.id.nav_layout);
        // The ll_count intent starts the real members screen, which lists three members with Tobin
        // third.
        TagMemberActivity list = Robolectric.buildActivity(TagMemberActivity.class, members(R.id.ll_count)).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        Wait.until(() -> rows.getChildCount() == 3);
        assertEquals("Photography · 3 joined", text(list, R.id.tv_title));
        assertEquals("Tobin", ((TextView) rows.getChildAt(2).findViewById(R.id.tv_name)).getText().toString());

        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Swipe-back is enabled on the first page only, so it is off at index 1 and back on at
        // index 0.
        pager.setCurrentItem(1);
        assertTrue(!swipeBack());
        pager.setCurrentItem(0);
        assertTrue(swipeBack());
        // Pausing reports a ViewTag event that carries the tag's tid.
        controller.pause();
        Wait.until(() -> event("ViewTag") != null);
        assertEquals("t1", event("ViewTag").getString("tid"));
    }

    @Test
    public void joinAndLeaveFlipAtOnceChangeMembershipAndCarryTheDirection() {
        start("t3", "Travel");
        TextView follow = activity.findViewById(R.id.tv_follow);
        assertEquals("Join", follow.getText().toString());
        // The button flips its selection and label at once, before the server confirms; the wait
        // then checks the server membership and the ClickJoinTag event.
        follow.performClick();
        assertTrue(follow.isSelected());
        assertEquals("Joined", follow.getText().toString());
        Wait.until(() -> joined("t3") && event("ClickJoinTag") != null);
        assertEquals("t3", event("ClickJoinTag").getString("tid"));
        // The tag handed to the members screen carries the change: favor_num goes from 1 to 2 with
        // the current account first, and leaving brings it back to 1 with u4 first.
        BaseTagJson tag = membersTag();
        assertEquals(2, tag.favor_num);
        assertEquals(AccountManager.getInstance().getId(), tag.crt_favored_users.get(0).uid);

        follow.performClick();
        assertTrue(!follow.isSelected());
        assertEquals("Join", follow.getText().toString());
        Wait.until(() -> !joined("t3"));
        tag = membersTag();
        assertEquals(1, tag.favor_num);
        assertEquals("u4", tag.crt_favored_users.get(0).uid);
    }

    @Test
    public void createButtonOffersTheComposersForThisTag() {
        start("t3", "Travel");
        activity.findViewById(R.id.iv_create).performClick();
        // The sheet offers the video and vote composers in that order; picking vote starts
        // PostCreateVoteActivity with this tag under "tag".
        assertEquals(Arrays.asList(Constants.kTextPostCreateVideo, Constants.kTextPostCreateVote), Screens.sheet(activity, Constants.kTextPostCreateVote));
        Intent vote = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostCreateVoteActivity.class.getName(), vote.getComponent().getClassName());
        assertEquals("t3", ((BaseTagJson) vote.getParcelableExtra("tag")).tid);
    }

    @Test
    public void insertedPostSwitchesToTheNewPageAndTopsIt() {
        start("t3", "Travel");
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Tag t3 opens on pager index 1, the type 2 page.
        assertEquals(1, pager.getCurrentItem());
        Wait.until(() -> page(1).getData().size() == 2);
        // A null post is ignored. A real post switches to index 0 and goes first in the type 1
        // list, while the type 2 list keeps its two posts.
        EventBus.getDefault().post(new InsertTagDetailEvent(null));
        assertEquals(1, pager.getCurrentItem());
        EventBus.getDefault().post(new InsertTagDetailEvent(JSON.parseObject("{pid:'new1',type:2}", PostJson.class)));
        assertEquals(0, pager.getCurrentItem());
        assertEquals("new1", page(1).getData().get(0).pid);
        assertEquals(2, page(2).getData().size());
    }

    @Test
    public void pagesLoadByTypeAndCursorAndAFailedLoadLeavesTheScreenHidden() {
        List<JSONObject> posts = BackendServer.shared().state().posts;
        // Six posts for t4 go to the front of server state with ct rising by i, and only q0 has
        // likers, three of them; so q5 leads page 1 by time and q0 leads page 2 by likes.
        for (int i = 0; i < 6; i++) {
            posts.add(0, JSON.parseObject("{pid:'q" + i + "',type:2,uid:'u2',tid:'t4',ct:" + (1800000000 + i)
                    + ",likers:" + (i == 0 ? "['u3','u4','u5']" : "[]") + "}"));
        }
        start("t4", "Tech");
        Wait.until(() -> page(1).getData().size() >= 6 && page(2).getData().size() >= 6);
        assertEquals("q5", page(1).getData().get(0).pid);
        assertEquals("q0", page(2).getData().get(0).pid);
        // Scrolling to row 5 fetches the next cursor page, bringing page 1 to eight posts with p6
        // last.
        pageList(1).scrollToPosition(5);
        Wait.until(() -> page(1).getData().size() == 8);
        assertEquals("p6", page(1).getData().get(7).pid);

        // When the detail request fails, a toast shows FAIL_MSG, the content view holds one child
        // and the coordinator layout stays hidden.
        BackendServer.shared().failNext("/api/tag/detail");
        start("t4", "");
        Wait.until(() -> ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() == 1);
        assertEquals(BackendServer.FAIL_MSG, ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.coordinatorlayout).getVisibility());
    }
}
