/*
 * Drives MainActivity under Robolectric against the shared BackendServer, whose State the tests
 * seed and read directly, and records every EventBus post through a catch-all subscriber. Helpers
 * start the activity, reach tab views and their red dots, count posted events and look up events
 * the server has recorded; badge() rebuilds the current user's post so the counts the server
 * reports change. Each test starts the activity and then either polls the main looper with
 * Wait.until or moves its clock with later(). It asserts on views, preferences, posted events,
 * server state and started intents.
 */
package com.cyrimex.community.ui;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrimex.community.ui.base.BHRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.cyrimex.community.R;
import com.cyrimex.community.Wait;
import com.cyrimex.community.accont.AccountImpl;
import com.cyrimex.community.accont.AccountManager;
import com.cyrimex.community.event.ConfigRefreshJson;
import com.cyrimex.community.event.ShowBonusDialogEvent;
import com.cyrimex.community.event.UpdateEvent;
import com.cyrimex.community.manager.PathManager;
import com.cyrimex.community.ui.member.MemberDetailActivity;
import com.cyrimex.community.ui.my.event.RefreshRingEvent;
import com.cyrimex.community.ui.post.detail.PostDetailActivity;
import com.cyrimex.community.ui.post.event.ClearRedCircleEvent;
import com.cyrimex.community.ui.post.event.HomeRefreshEvent;
import com.cyrimex.community.ui.post.event.TagRefreshEvent;
import com.cyrimex.community.json.my.BadgeJson;
import com.cyrimex.community.utils.AppInstances;
import com.cyrimex.community.utils.PostReadUtil;
import com.cyrimex.community.utils.StringUtil;
import com.cyrimex.community.widget.BHBottomSheet;
import com.cyrimex.community.widget.WebImageView;
import com.cyrimex.stub.server.BackendServer;
import com.cyrimex.stub.server.State;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * EventBus delivers to on() on whatever thread posts, so this list is guarded by its own
     * monitor for both adding and reading.
     */
    private final List<Object> posted = new ArrayList<>();
    private State state;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * A parameter type of Object makes EventBus hand every posted event to this method, since it
     * matches each event's superclasses.
     */
    @Subscribe
    public void on(Object event) {
        synchronized (posted) {
            posted.add(event);
        }
    }

    @Before
    public void setUp() {
        // Registering before any start() lets the tests count events posted while the activity is
        // being created.
        EventBus.getDefault().register(this);
        // The live server State, so the tests' edits change what later requests return.
        state = BackendServer.shared().state();
    }

    /**
     * setup() runs the activity through create, start and resume; the controller is kept for later
     * pause, stop, recreate and newIntent steps.
     */
    private MainActivity start(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return activity = controller.get();
    }

    private MainActivity start() {
        return start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /**
     * The custom view sits inside the TabLayout's own tab view, and that parent is the view that
     * takes the click.
     */
    private View tab(int i) {
        return (View) activity.tabLayout.getTabAt(i).getCustomView().getParent();
    }

    private View dot(int i) {
        return activity.tabLayout.getTabAt(i).getCustomView().findViewById(R.id.view_circle);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Uses isInstance, so subclasses of the given type are counted too.
     */
    private int count(Class<?> type) {
        int n = 0;
        synchronized (posted) {
            for (Object o : posted) if (type.isInstance(o)) n++;
        }
        return n;
    }

    /**
     * Returns the properties of the first recorded event with this name, or null until one
     * arrives, which is what the Wait.until conditions poll for.
     */
    private JSONObject event(String name) {
        synchronized (BackendServer.shared()) {
            for (JSONObject e : state.events) if (name.equals(e.getString("event"))) return e.getJSONObject("properties");
        }
        return null;
    }

    /** Likes and comments by others on a post of the current user's, which the stand-in counts. */
    private void badge(int likes, int cmts, int wallet) {
        synchronized (BackendServer.shared()) {
            // Dropping the previous "mine" post and its comments first makes each call replace the
            // counts instead of adding to them.
            state.posts.removeIf(p -> "mine".equals(p.getString("pid")));
            state.comments.removeIf(c -> "mine".equals(c.getString("pid")));
            JSONObject mine = JSONObject.parseObject("{pid:'mine',type:2,ct:0,text:'Mine',likers:[]}");
            mine.put("uid", state.me);
            // Likers cycle through u2 to u5, so likes = 7 gives u2, u3, u4, u5, u2, u3, u4: seven
            // entries, repeats included.
            for (int i = 0; i < likes; i++) mine.getJSONArray("likers").add("u" + (2 + i % 4));
            for (int i = 0; i < cmts; i++) state.comments.add(JSONObject.parseObject("{cid:'m" + i + "',pid:'mine',uid:'u2',ct:0,text:'Hi'}"));
            state.posts.add(mine);
            // wallet_changed is written straight into the server's badge object rather than
            // derived from posts.
            state.badge.put("wallet_changed", wallet);
        }
    }

    /** Gives a request that should not have been made time to land. */
    private void settle() {
        // Thirty rounds of running due tasks and sleeping 10 ms give about 300 ms of wall time, in
        // which a request the app should not have sent could still post its result.
        for (int i = 0; i < 30; i++) {
            later(0);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Moves the main looper clock forward and runs every task that falls due; later(0) runs only
     * what is already due.
     */
    private void later(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void startShowsTheHomeFeedFromTheStandIn() {
        start();
        RecyclerView feed = ((BHRefreshLayout) activity.findViewById(R.id.refreshlayout)).getRecyclerView();
        // The first post in server State is expected at the top of the feed.
        String newest = state.posts.get(0).getString("text");
        Wait.until(() -> feed.getChildCount() > 0 && shows(feed, newest));
        // Visits tabs 1, 3 and 4 and then returns to 0, running the looper after each click so the
        // fragment transaction is applied before the next one.
        for (int i : new int[]{1, 3, 4, 0}) {
            tab(i).performClick();
            later(0);
        }
        assertFalse(activity.getSupportFragmentManager().findFragmentByTag("home").isHidden());
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given string.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView) return text.equals(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void tabsShowOneFragmentAndRetapRefreshes() {
        // Seeded before start so the first badge fetch already sees two likes.
        badge(2, 0, 0);
        start();
        FragmentManager fm = activity.getSupportFragmentManager();
        String[] tags = {"home", "discover", "msg", "me"};
        tab(3).performClick();
        Wait.until(() -> text(R.id.tv_likes).equals("Likes: 2"));
        // After tab 3 only the "msg" fragment is shown; the other three exist but are hidden.
        for (String t : tags) assertEquals(t, t.equals("msg"), !fm.findFragmentByTag(t).isHidden());

        // Raising the likes to seven and tapping tab 3 again is expected to reload the label.
        badge(7, 0, 0);
        tab(3).performClick();
        Wait.until(() -> text(R.id.tv_likes).equals("Likes: 7"));
        // Cleared so the counts below cover only the four clicks that follow.
        posted.clear();
        // Tab 3 is selected at this point, so the first tap on home and on discover switches to it
        // and the second one, on the now-selected tab, must post exactly one refresh event each.
        tab(0).performClick();
        tab(0).performClick();
        tab(1).performClick();
        tab(1).performClick();
        assertEquals(1, count(HomeRefreshEvent.class));
        assertEquals(1, count(TagRefreshEvent.class));
        // The switch to discover is committed on the looper, so it runs before the visibility
        // check.
        later(0);
        assertFalse(fm.findFragmentByTag("discover").isHidden());

        activity.findViewById(R.id.post).performClick();
        assertTrue(BHBottomSheet.dismiss(activity));

        // After recreate exactly four fragments are expected, so the restored ones are not added
        // again, and home is shown with "me" hidden.
        controller.recreate();
        activity = controller.get();
        List<Fragment> all = activity.getSupportFragmentManager().getFragments();
        assertEquals(4, all.size());
        assertFalse(activity.getSupportFragmentManager().findFragmentByTag("home").isHidden());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("me").isHidden());
    }

    @Test
    public void badgeShowsOnDotsAndTabs() {
        // A signed-in, non-guest account with a name and avatar is set before start so that the
        // profile labels use it.
        AccountImpl me = new AccountImpl();
        me.id = 1;
        me.guest = false;
        me.name = "Mira";
        me.avatar = state.objectUrl("seed/u1.png");
        AccountManager.getInstance().setAccount(me);
        badge(2, 1, 5);
        start();
        Wait.until(() -> dot(3).getVisibility() == View.VISIBLE);
        // The wallet count of 5 is also expected to be stored in the common preferences under
        // key_me_count.
        assertEquals(5, AppInstances.getCommonPreference().getInt("key_me_count", 0));
        assertEquals("Likes: 2", text(R.id.tv_likes));
        assertEquals("Comments: 1", text(R.id.tv_comments));
        assertEquals("Mira", text(R.id.tv_name));
        assertEquals("Wallet updates: 5", text(R.id.tv_count));
        // The avatar is checked through the image controller's string form, which must contain the
        // seeded URL.
        assertTrue(((WebImageView) activity.findViewById(R.id.wiv_avatar)).getController().toString().contains("seed/u1.png"));

        // With every count at zero, 60 s of looper time is expected to bring a badge refresh that
        // hides the dot.
        badge(0, 0, 0);
        later(60);
        Wait.until(() -> dot(3).getVisibility() == View.INVISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_count).getVisibility());

        // The asserts follow each post with no looper run, so handling must happen during the post
        // call itself.
        BadgeJson ring = new BadgeJson();
        ring.new_notices_to_me = 1;
        EventBus.getDefault().post(new RefreshRingEvent(ring));
        assertEquals(View.VISIBLE, dot(3).getVisibility());
        dot(0).setVisibility(View.VISIBLE);
        EventBus.getDefault().post(new ClearRedCircleEvent(0));
        assertEquals(View.INVISIBLE, dot(0).getVisibility());
        // Clearing index 0 is also expected to zero new_rec_post in the activity's badge data.
        assertEquals(0, activity.badgeJson.new_rec_post);
    }

    @Test
    public void clearRedCircleBeforeAnyBadge() {
        // The first badge request fails, so badgeJson stays null, and clearing a dot must still
        // work without it.
        BackendServer.shared().failNext("/api/badge/get");
        start();
        // The config timing event marks a point by which the start-up requests have run.
        Wait.until(() -> event("ConfigRequestDuration") != null);
        assertNull(activity.badgeJson);
        dot(0).setVisibility(View.VISIBLE);
        EventBus.getDefault().post(new ClearRedCircleEvent(0));
        assertEquals(View.INVISIBLE, dot(0).getVisibility());
        assertEquals(View.INVISIBLE, dot(3).getVisibility());
    }

    /**
     * Local file of a downloaded image: the save directory, then the MD5 hex of the URL, then the
     * URL's suffix from its last dot, so an URL ending in "ad_s.jpg" maps to the hash followed by
     * ".jpg"; an URL with no dot makes substring(-1) throw.
     */
    private File saved(String url) {
        return new File(PathManager.instance().getSavePicDir() + StringUtil.toMD5Hex(url) + url.substring(url.lastIndexOf(".")));
    }

    /**
     * Edits the live server config in place and returns that same object, so the tests can read
     * its image URLs afterwards.
     */
    private JSONObject config(boolean missionBox, boolean inReview, long adEnd) {
        JSONObject c = state.config;
        c.put("mission_box", missionBox);
        c.put("android_in_review", inReview);
        c.getJSONObject("open_ad").put("end_ts", adEnd);
        JSONObject daily = new JSONObject();
        daily.put("img", state.objectUrl("seed/daily.png"));
        daily.put("scheme", "community://tag?tid=t1");
        c.put("daily_open_toast", daily);
        // Each seeded object's bytes are its own name, so "ad_s.jpg" is 8 bytes long and
        // "daily.png" reads back as "daily.png".
        for (String k : new String[]{"ad_s.jpg", "ad_l.jpg", "share.png", "daily.png"}) state.objects.put("seed/" + k, k.getBytes());
        return c;
    }

    /** A start fetches the config twice (create, first foreground): one fails so one download runs. */
    private void startOnce() {
        start();
    }

    private void restart() {
        // A full teardown, so the next start() builds a new activity with a new controller.
        controller.pause().stop().destroy();
        // Cleared so the counts after the restart cover only the new start.
        posted.clear();
        // coming back from the background fetches the config a second time
        BackendServer.shared().failNext("/api/config/get");
        start();
        // A posted ConfigRefreshJson shows that the new start has processed a config.
        Wait.until(() -> count(ConfigRefreshJson.class) > 0);
    }

    @Test
    public void configIsStoredAndItsImagesDownloaded() {
        // end_ts is in epoch seconds, one hour ahead.
        JSONObject c = config(true, false, System.currentTimeMillis() / 1000 + 3600);
        startOnce();
        Wait.until(() -> count(ShowBonusDialogEvent.class) > 0);
        later(1);
        // Two UpdateEvents are expected from this start.
        assertEquals(2, count(UpdateEvent.class));
        // The first start is expected to post a type 1 dialog; once key_is_show_first_bonus is
        // set, a restart expects type 2 carrying the daily_open_toast scheme and image.
        assertEquals(1, ((ShowBonusDialogEvent) find(ShowBonusDialogEvent.class)).type);
        // The raw config JSON is expected to be kept in preferences, so the daily image URL
        // appears in it.
        assertTrue(AppInstances.getCommonPreference().getString("key_config", "").contains("daily.png"));
        assertTrue(AppInstances.configJson.mission_box);
        assertTrue(((ConfigRefreshJson) find(ConfigRefreshJson.class)).configJson.mission_box);
        File ad = saved(c.getJSONObject("open_ad").getString("img_short"));
        // 8 is the byte length of "ad_s.jpg", so the short ad image is complete once it reaches
        // that size, and the same size must be stored under key_open_ad_size.
        Wait.until(() -> ad.length() == 8 && saved(c.getString("share_image")).exists());
        assertEquals(8, AppInstances.getCommonPreference().getLong("key_open_ad_size", 0));

        // commit() writes synchronously, so the flag is stored before the restart reads it.
        AppInstances.getCommonPreference().edit().putBoolean("key_is_show_first_bonus", true).commit();
        restart();
        Wait.until(() -> count(ShowBonusDialogEvent.class) > 0);
        ShowBonusDialogEvent daily = (ShowBonusDialogEvent) find(ShowBonusDialogEvent.class);
        assertEquals(2, daily.type);
        assertEquals("community://tag?tid=t1", daily.scheme);
        assertEquals("daily.png", new String(read(daily.file)));
        assertEquals(saved(c.getJSONObject("daily_open_toast").getString("img")), daily.file);
    }

    @Test
    public void configRulesForBonusAndOpenAd() {
        JSONObject c = config(false, false, System.currentTimeMillis() / 1000 + 3600);
        // A tall 360 x 800 dp screen: here only the long ad image is expected to be downloaded and
        // the short one never.
        RuntimeEnvironment.setQualifiers("w360dp-h800dp");
        startOnce();
        Wait.until(() -> count(ConfigRefreshJson.class) > 0 && saved(c.getJSONObject("open_ad").getString("img_long")).exists());
        assertFalse(saved(c.getJSONObject("open_ad").getString("img_short")).exists());
        // mission_box is on but the app is in review, and the ad's end_ts of 1 is long past, so no
        // bonus dialog may be posted.
        config(true, true, 1);
        restart();
        assertEquals(0, count(ShowBonusDialogEvent.class));
        // With the ad expired, the deleted long image must not be fetched again after a restart.
        saved(c.getJSONObject("open_ad").getString("img_long")).delete();
        restart();
        later(1);
        assertFalse(saved(c.getJSONObject("open_ad").getString("img_long")).exists());

        // A signed-in, non-guest account with mission_box on and no review still expects no bonus
        // dialog.
        AccountImpl me = new AccountImpl();
        me.guest = false;
        AccountManager.getInstance().setAccount(me);
        config(true, false, 1);
        restart();
        assertEquals(0, count(ShowBonusDialogEvent.class));
    }

    @Test
    public void timingsAndForegroundCycle() {
        // Seeded so the dot can be seen to stay on while the app is in the background.
        badge(2, 1, 0);
        start();
        // On a normal start the config timing reports success 1 and the CDN timing success 0.
        Wait.until(() -> event("ConfigRequestDuration") != null && event("CDNRequestDuration") != null);
        assertEquals(1, event("ConfigRequestDuration").getIntValue("success"));
        assertEquals(0, event("CDNRequestDuration").getIntValue("success"));
        assertTrue(event("ConfigRequestDuration").containsKey("event_duration"));
        Wait.until(() -> dot(3).getVisibility() == View.VISIBLE);

        // Stopping the activity is expected to record a RecSessionDuration, with uid 0 here
        // because no account was set.
        controller.pause().stop();
        Wait.until(() -> event("RecSessionDuration") != null);
        assertEquals(0, event("RecSessionDuration").getIntValue("uid"));
        // Counts go to zero and 120 s pass while stopped, yet the dot must stay on, so no badge
        // refresh may run in the background.
        badge(0, 0, 0);
        later(120);
        settle();
        assertEquals(View.VISIBLE, dot(3).getVisibility());

        // Cleared so the next timing events come only from the return to the foreground.
        state.events.clear();
        // A failed config fetch on the return gives success 0 and no CDN timing at all.
        BackendServer.shared().failNext("/api/config/get");
        controller.start().resume();
        Wait.until(() -> event("ConfigRequestDuration") != null);
        assertEquals(0, event("ConfigRequestDuration").getIntValue("success"));
        assertNull(event("CDNRequestDuration"));
        // Back in the foreground, 60 s of looper time is expected to bring the badge refresh that
        // hides the dot.
        later(60);
        Wait.until(() -> dot(3).getVisibility() == View.INVISIBLE);
    }

    /**
     * Starts MainActivity with the given intent and returns the first activity it launches, or
     * null.
     */
    private Intent routed(Intent intent) {
        start(intent);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void deepLinksAndPushOpenTheirScreenOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // open() starts MainActivity through the application; that captured intent is then used to
        // start the activity under test.
        MainActivity.open(app, "community://post?pid=p1");
        Intent post = routed(shadowOf(app).getNextStartedActivity());
        assertEquals(PostDetailActivity.class.getName(), post.getComponent().getClassName());
        // The recreated activity must not launch the post again, so a link opens its screen only
        // once.
        controller.recreate();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        // A push payload's scheme is routed the same way, and the tag id comes out inside the JSON
        // args extra.
        MainActivity.notifyOpen(app, "{\"scheme\":\"community://tag?tid=t2\"}");
        Intent tag = routed(shadowOf(app).getNextStartedActivity());
        assertEquals("com.cyrimex.community.ui.tagdetail.TagDetailActivity", tag.getComponent().getClassName());
        assertEquals("t2", JSONObject.parseObject(tag.getStringExtra("args")).getString("tid"));

        // newIntent delivers a link to the running activity: a user link opens the member page and
        // an https link becomes an ACTION_VIEW intent.
        controller.newIntent(new Intent(app, MainActivity.class).putExtra(MainActivity.INTENT_URI, "community://user?uid=u3"));
        assertEquals(MemberDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        controller.newIntent(new Intent(app, MainActivity.class).putExtra(MainActivity.INTENT_URI, "https://example.com/a"));
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://example.com/a", web.getDataString());
        // A push payload with no scheme starts nothing.
        controller.newIntent(new Intent(app, MainActivity.class).putExtra(MainActivity.INTENT_NOTIFY, "{}"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pushTopicsAndLoginState() {
        badge(2, 1, 0);
        start();
        String token = FirebaseInstanceId.getInstance().getToken();
        // The topics expected after start include the language and country of the default locale,
        // which the French run at the end confirms.
        assertEquals(new HashSet<>(Arrays.asList("news", "Android", "1.0", "en", "US")), FirebaseMessaging.getInstance().getTopics());
        Wait.until(() -> dot(3).getVisibility() == View.VISIBLE);

        // Signing in is expected to register the Firebase token as a push id and to refetch the
        // badge, so wallet_changed becomes 3 while the dot stays hidden.
        AccountImpl me = new AccountImpl();
        me.guest = false;
        badge(0, 0, 3);
        AccountManager.getInstance().setAccount(me);
        Wait.until(() -> state.pushIds.size() == 1 && activity.badgeJson.wallet_changed == 3);
        assertEquals(token, state.pushIds.get(0));
        assertEquals(View.INVISIBLE, dot(3).getVisibility());

        // Switching to a fresh AccountImpl must zero the like count and hide dot 0 at once, then
        // register a second push id.
        badge(4, 0, 0);
        activity.badgeJson.new_likes_to_me = 4;
        AccountManager.getInstance().setAccount(new AccountImpl());
        assertEquals(0, activity.badgeJson.new_likes_to_me);
        assertEquals(View.GONE, dot(0).getVisibility());
        Wait.until(() -> state.pushIds.size() == 2);
        controller.pause().stop().destroy();

        // Restored in finally so that later tests run with the default locale.
        Locale was = Locale.getDefault();
        Locale.setDefault(new Locale("fr"));
        try {
            start();
            assertTrue(FirebaseMessaging.getInstance().getTopics().contains("fr"));
        } finally {
            Locale.setDefault(was);
        }
    }

    @Test
    public void backTwiceExitsAndReadCacheIsSaved() {
        // The first back press only shows a toast, and settle() gives a session event that must
        // not be sent the time to arrive.
        start();
        activity.onBackPressed();
        later(1);
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        settle();
        assertNull(event("RecSessionDuration"));
        // The second back press finishes the activity and records the session duration.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        Wait.until(() -> event("RecSessionDuration") != null);

        // Read posts are expected to be saved to key_read_posts both when instance state is saved
        // and again on destroy, so p2, marked in between, is stored too.
        PostReadUtil.getInstance().setRead("p1");
        controller.saveInstanceState(new Bundle());
        assertTrue(AppInstances.getCommonPreference().getStringSet("key_read_posts", null).contains("p1"));
        PostReadUtil.getInstance().setRead("p2");
        controller.pause().stop().destroy();
        assertTrue(AppInstances.getCommonPreference().getStringSet("key_read_posts", null).contains("p2"));
    }

    /**
     * Returns the first posted event of the type, subclasses included, or null.
     */
    private Object find(Class<?> type) {
        synchronized (posted) {
            for (Object o : posted) if (type.isInstance(o)) return o;
        }
        return null;
    }

    /**
     * An I/O failure becomes an AssertionError so callers need no throws clause.
     */
    private static byte[] read(File f) {
        try {
            return java.nio.file.Files.readAllBytes(f.toPath());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
