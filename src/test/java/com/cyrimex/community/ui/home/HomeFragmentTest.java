/*
 * Tests HomeFragment's recommend, image and video feeds inside a small Host activity and offers
 * static helpers that FollowFeedsTest also imports. page() waits until the home fragment's child
 * fragment manager holds a fragment of the wanted class with its view created. tab() clicks a tab
 * and moves the looper clock one second, and pids() reads post ids from a PostAdapter. Tests seed
 * the shared BackendServer or make its next requests fail, then check list contents, tip and
 * footer texts, cache files in the data directory and events recorded by the server.
 */
package com.cyrimex.community.ui.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyrimex.community.R;
import com.cyrimex.community.Wait;
import com.cyrimex.community.event.RefreshRecEvent;
import com.cyrimex.community.json.my.BadgeJson;
import com.cyrimex.community.json.post.PostJson;
import com.cyrimex.community.manager.PathManager;
import com.cyrimex.community.ui.my.event.RefreshRingEvent;
import com.cyrimex.community.ui.post.detail.PostDetailActivity;
import com.cyrimex.community.ui.post.event.ClearRedCircleEvent;
import com.cyrimex.community.ui.post.event.DeletePostEvent;
import com.cyrimex.community.ui.post.event.HomeRefreshEvent;
import com.cyrimex.community.ui.recommend.PostAdapter;
import com.cyrimex.community.utils.BHUtils;
import com.cyrimex.community.widget.mzbanner.MZBannerView;
import com.cyrimex.stub.server.BackendServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * Indices from ClearRedCircleEvent; filled only in the test that registers this instance with
     * EventBus.
     */
    private final List<Integer> cleared = new ArrayList<>();

    /**
     * Each instance builds its own HomeFragment, and commitNow attaches it before setup() returns.
     */
    public static class Host extends AppCompatActivity {
        public HomeFragment home = HomeFragment.newInstance();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        }
    }

    public static Host start() {
        return Robolectric.buildActivity(Host.class).setup().get();
    }

    /**
     * A one-slot array holds the match because the lambda can only capture effectively final
     * locals; requiring a view means the caller can use the fragment's views right away.
     */
    @SuppressWarnings("unchecked")
    public static <F extends Fragment> F page(Host host, Class<F> type) {
        Fragment[] found = new Fragment[1];
        Wait.until(() -> {
            for (Fragment f : host.home.getChildFragmentManager().getFragments()) {
                if (f.getClass() == type && f.getView() != null) found[0] = f;
            }
            return found[0] != null;
        });
        return (F) found[0];
    }

    public static void tab(Host host, int index) {
        ((ViewGroup) ((ViewGroup) host.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(index).performClick();
        // One second of looper time lets the tab's fragment transaction and short delayed work
        // run.
        shadowOf(host.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Ids of the posts (not ad or card rows) in the list. */
    public static List<String> pids(RecyclerView list) {
        List<String> l = new ArrayList<>();
        // Rows with a null pid, such as ad rows, are skipped, so the count covers posts only.
        for (PostJson p : ((PostAdapter) list.getAdapter()).getData()) if (p.pid != null) l.add(p.pid);
        return l;
    }

    public static void scrollToEnd(RecyclerView list) {
        // Scrolling to the last item is what lets the adapter start loading the next page, and the
        // looper run applies the layout.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(list.getContext().getMainLooper()).idle();
    }

    /**
     * Waits 400 ms of wall time while Wait.until keeps draining the looper, giving unwanted
     * requests time to show.
     */
    public static void settle() {
        long end = System.currentTimeMillis() + 400;
        Wait.until(() -> System.currentTimeMillis() > end);
    }

    static List<JSONObject> events(String name) {
        List<JSONObject> l = new ArrayList<>();
        // Iterates a copy, so events the server adds during the scan do not disturb the loop.
        for (JSONObject e : new ArrayList<>(BackendServer.shared().events())) {
            if (name.equals(e.getString("event"))) l.add(e.getJSONObject("properties"));
        }
        return l;
    }

    @Subscribe
    public void onCleared(ClearRedCircleEvent event) {
        cleared.add(event.index);
    }

    private static PostAdapter adapter(RecommendFragment f) {
        return (PostAdapter) f.refreshLayout.getRecyclerView().getAdapter();
    }

    private static TextView footer(RecyclerView list) {
        // The footer is the second child of the list's parent and shows the load-more text.
        return (TextView) ((ViewGroup) list.getParent()).getChildAt(1);
    }

    private static String cache(String name) throws Exception {
        File f = new File(PathManager.instance().dataDir() + name);
        // A missing cache file reads as "", so contains() checks just keep polling.
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), "UTF-8") : "";
    }

    @Test
    public void recommendShowsCachedPageRefreshesAndLoadsMore() throws Exception {
        // Registered so that onCleared records the ClearRedCircleEvent posted by the first load.
        EventBus.getDefault().register(this);
        Host host = start();
        RecommendFragment rf = page(host, RecommendFragment.class);
        RecyclerView list = rf.refreshLayout.getRecyclerView();
        // no cache yet: the first page comes from the stand-in
        Wait.until(() -> pids(list).size() >= 6);
        // The first page holds p1 to p6, with a row of type TYPE_AD third in the data.
        assertEquals(Arrays.asList("p1", "p2", "p3", "p4", "p5", "p6"), pids(list).subList(0, 6));
        assertEquals(View.GONE, rf.progressBar.getVisibility());
        assertEquals("6 new posts", rf.tipsView.getText().toString());
        assertEquals(6, events("RefreshRecommend").get(0).getIntValue("pnum"));
        assertEquals(0, (int) cleared.get(0));
        assertEquals(PostAdapter.TYPE_AD, adapter(rf).getData().get(2).type);
        // The "6 new posts" tip is expected to hide within 1.5 s of looper time.
        shadowOf(host.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.GONE, rf.tipsView.getVisibility());

        // One more page brings the total to 10, and a further scroll shows "No more".
        scrollToEnd(list);
        Wait.until(() -> pids(list).size() == 10);
        scrollToEnd(list);
        assertEquals("No more", footer(list).getText().toString());

        rf.refreshLayout.autoRefresh();
        Wait.until(() -> events("RefreshRecommend").size() == 2);
        // A refresh with nothing new shows the shared empty message as the tip.
        assertEquals(BHUtils.getEmptyMsg(), rf.tipsView.getText().toString());

        // the next start shows the list cached by the last refresh, without asking the stand-in
        Wait.until(() -> cache("post_recommend_list_tale.dat").contains("p10"));
        // A new Host must show the 10 cached posts, and the event count staying at 2 proves no
        // feed request was made.
        RecommendFragment again = page(start(), RecommendFragment.class);
        Wait.until(() -> pids(again.refreshLayout.getRecyclerView()).size() == 10);
        assertEquals(2, events("RefreshRecommend").size());
    }

    @Test
    public void recommendFailuresToastAndRetry() {
        // Both the feed and the banner requests fail: a toast shows the failure and neither posts
        // nor a RefreshRecommend event appear.
        BackendServer.shared().failNext("/api/recommend/feed");
        BackendServer.shared().failNext("/api/ad/banner");
        RecommendFragment rf = page(start(), RecommendFragment.class);
        RecyclerView list = rf.refreshLayout.getRecyclerView();
        Wait.until(() -> BackendServer.FAIL_MSG.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pids(list).isEmpty() && events("RefreshRecommend").isEmpty());

        rf.refreshLayout.autoRefresh();
        Wait.until(() -> pids(list).size() == 6);
        // A failed next page shows the retry text in the footer, and tapping it loads the page,
        // bringing 10 posts.
        BackendServer.shared().failNext("/api/recommend/feed");
        scrollToEnd(list);
        Wait.until(() -> "Loading failed, tap to retry".equals(footer(list).getText().toString()));
        footer(list).performClick();
        Wait.until(() -> pids(list).size() == 10);
    }

    @Test
    public void bannerHeaderPlaysKeepsSameListOpensAndGoesWhenEmpty() {
        // The controller is kept to cycle the activity through the background and back.
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        RecommendFragment rf = page(controller.get(), RecommendFragment.class);
        RecyclerView list = rf.refreshLayout.getRecyclerView();
        // the header goes in above the first row: scroll up to it
        Wait.until(() -> {
            // Scrolls up on each poll so the header row is laid out and can be found.
            list.scrollToPosition(0);
            return adapter(rf).getHeadViewCount() == 1 && list.findViewById(R.id.banner) != null;
        });
        MZBannerView<?> banner = list.findViewById(R.id.banner);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // Two seeded banners; autoplay is expected to turn to page 1 within 3.1 s of looper time.
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(banner.isPlay());
        shadowOf(controller.get().getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(1, pager.getCurrentItem());

        List<Object> banners = BackendServer.shared().state().banners;
        // Reversed on the server, the list holds the same banners, and after a return to the
        // foreground the header view and its current page are expected to stay as they were.
        Collections.reverse(banners);
        controller.pause().stop().restart().resume();
        settle();
        assertSame(banner, list.findViewById(R.id.banner));
        assertEquals(1, pager.getCurrentItem());

        // A click on the cover records a ClickBanner event, expected with bid b1.
        pager.findViewById(R.id.wiv_cover).performClick();
        Wait.until(() -> events("ClickBanner").size() == 1);
        assertEquals("b1", events("ClickBanner").get(0).getString("bid"));

        List<Object> seeded = new ArrayList<>(banners);
        banners.clear();
        // With no banners on the server, a return to the foreground removes the header.
        controller.pause().stop().restart().resume();
        Wait.until(() -> adapter(rf).getHeadViewCount() == 0);

        // Once destroyed, the feed takes no part when the app comes back to the foreground.
        controller.pause().stop().destroy();
        banners.addAll(seeded);
        RecommendFragment next = page(start(), RecommendFragment.class);
        Wait.until(() -> adapter(next).getHeadViewCount() == 1);
        settle();
        // The destroyed fragment's header count stays at 0, even though a new Host has loaded the
        // banners again.
        assertEquals(0, adapter(rf).getHeadViewCount());
    }

    @Test
    public void imageAndVideoTabsUseOwnFeedsAndTheBadgeHides() throws Exception {
        Host host = start();
        tab(host, 1);
        RecommendImageFragment image = page(host, RecommendImageFragment.class);
        tab(host, 2);
        RecommendVideoFragment video = page(host, RecommendVideoFragment.class);
        // Each page gets its own feed of two posts, all with images or all with videos, with no
        // banner header.
        Wait.until(() -> pids(image.refreshLayout.getRecyclerView()).size() == 2
                && pids(video.refreshLayout.getRecyclerView()).size() == 2);
        for (PostJson p : adapter(image).getData()) assertFalse(p.imgs.isEmpty());
        for (PostJson p : adapter(video).getData()) assertFalse(p.videos.isEmpty());
        assertEquals(0, adapter(image).getHeadViewCount() + adapter(video).getHeadViewCount());
        assertEquals(2, events("RefreshRecommendImage").get(0).getIntValue("pnum"));
        assertEquals(2, events("RefreshRecommendVideo").get(0).getIntValue("pnum"));
        // Each feed is cached in its own file in the data directory.
        Wait.until(() -> cache("post_recommend_image_list_tale.dat").contains("p2")
                && cache("post_recommend_video_list_tale.dat").contains("p10"));

        View badge = host.findViewById(R.id.view_badge);
        BadgeJson json = new BadgeJson();
        json.new_rec_post = 3;
        EventBus.getDefault().post(new RefreshRingEvent(json));
        assertEquals(View.VISIBLE, badge.getVisibility());
        // RefreshRingEvent with new_rec_post shows the badge at once, and hideBadge() hides it
        // with GONE.
        host.home.hideBadge();
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void feedEventsRemoveReplaceAndRefreshTheVisiblePage() {
        // p2 is marked top on the server before the first load.
        BackendServer.shared().state().rawPost("p2").put("is_top", true);
        Host host = start();
        RecommendFragment rf = page(host, RecommendFragment.class);
        RecyclerView list = rf.refreshLayout.getRecyclerView();
        // Waiting for the header and for the image page's first load makes the later check on its
        // event count meaningful.
        Wait.until(() -> pids(list).size() >= 6 && adapter(rf).getHeadViewCount() == 1
                && events("RefreshRecommendImage").size() == 1);
        // getData() leaves out the header, so index 0 here is p1 while adapter position 1 is its
        // row.
        List<PostJson> data = adapter(rf).getData();

        // opening a post (p1, under the banner) marks it read, and its row takes the read colour
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The detail activity is built from the started intent, which is what marks p1 read.
        Robolectric.buildActivity(PostDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        shadowOf(host.getMainLooper()).idle();
        TextView text = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.postContent);
        assertEquals(host.getResources().getColor(R.color.CT_3), text.getCurrentTextColor());

        // Deleting p1 makes p2 first; a RefreshRecEvent with a post replaces that row's text.
        EventBus.getDefault().post(new DeletePostEvent(data.get(0)));
        PostJson edited = new PostJson();
        edited.pid = "p2";
        edited.text = "edited";
        EventBus.getDefault().post(new RefreshRecEvent("p2", edited));
        assertEquals("edited", data.get(0).text);
        // is_top is expected to stay true although the edited object never set it.
        assertTrue(data.get(0).is_top);
        // A null post removes p3, so p2, p4, p5 and p6 lead; the ad row holds no pid.
        EventBus.getDefault().post(new RefreshRecEvent("p3", null));
        assertEquals(Arrays.asList("p2", "p4", "p5", "p6"), pids(list).subList(0, 4));

        // The next page adds four posts to the eight left after the two removals, minus... the
        // test expects a total of 8 post ids here.
        scrollToEnd(list);
        Wait.until(() -> pids(list).size() == 8);
        // HomeRefreshEvent refreshes only the visible recommend page and scrolls it to the top.
        EventBus.getDefault().post(new HomeRefreshEvent());
        Wait.until(() -> events("RefreshRecommend").size() == 2);
        shadowOf(list.getContext().getMainLooper()).idle();
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        settle();
        // The hidden image page must not have been refreshed.
        assertEquals(1, events("RefreshRecommendImage").size());
    }
}
