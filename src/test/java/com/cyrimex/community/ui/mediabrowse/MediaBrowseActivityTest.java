/*
 * Drives the media browser end to end under Robolectric. Helpers publish bytes on the shared
 * backend server under a key, build image descriptors that point at those URLs, and open the
 * browser through its own open() entry point from a throwaway host activity. Per-key read counts
 * then show what was fetched and how often. Each test waits on asynchronous loads with Wait.until
 * and then checks the page views, toasts, broadcasts, cache and save directories, or media players
 * that result. The file-count assertions rely on those directories being empty when a test starts.
 */
package com.cyrimex.community.ui.mediabrowse;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyrimex.community.R;
import com.cyrimex.community.Wait;
import com.cyrimex.community.json.ImageJson;
import com.cyrimex.community.json.post.PostJson;
import com.cyrimex.community.manager.PathManager;
import com.cyrimex.community.ui.post.video.VideoPlayerActivity;
import com.cyrimex.community.widget.WebImageView;
import com.cyrimex.community.widget.bigImage.BigImageView;
import com.cyrimex.stub.server.BackendServer;
import com.cyrimex.stub.server.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaBrowseActivityTest {
    /**
     * Fixed image bytes served from the backend, so saved and cached files can be compared against
     * them byte for byte.
     */
    static final byte[] PNG = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0);
    static final byte[] GIF = Base64.decode("R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7", 0);

    /**
     * Stores the bytes under the key in the shared server state and returns the URL that serves
     * them; requests to that URL are what reads() counts for the same key.
     */
    static String put(String key, byte[] data) {
        BackendServer.shared().state().objects.put(key, data);
        return BackendServer.shared().state().objectUrl(key);
    }

    /**
     * How many times the server has served the key, or 0 if it never was; an unchanged count after
     * reopening shows a cached copy was used instead of a new download.
     */
    static int reads(String key) {
        return BackendServer.shared().state().objectReads.getOrDefault(key, 0);
    }

    /**
     * The type picks the page fragment (0 still image, 1 GIF, 2 GIF video, as the first test
     * checks); the view and thumb URLs share one value, and raw may be null when there is no
     * original.
     */
    static ImageJson img(int type, String view, String raw) {
        ImageJson j = new ImageJson();
        j.type = type;
        j.view_url = j.thumb_url = view;
        j.raw_url = raw;
        return j;
    }

    /** Opens the browser from a screen the way a post row does, then starts the intent it sent. */
    static ActivityController<MediaBrowseActivity> open(int position, ImageJson... imgs) {
        // The host only records the intent it starts; building the browser from that intent runs
        // the same extras a real caller sends.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MediaBrowseActivity.open(host, new ArrayList<>(Arrays.asList(imgs)), position);
        return Robolectric.buildActivity(MediaBrowseActivity.class, shadowOf(host).getNextStartedActivity()).setup();
    }

    /**
     * Goes through the adapter's instantiateItem to reach the fragment for position i and returns
     * its root view, where per-page widgets such as the progress ring live.
     */
    static View page(MediaBrowseActivity a, int i) {
        ViewPager vp = a.findViewById(R.id.viewpager);
        return ((Fragment) vp.getAdapter().instantiateItem(vp, i)).getView();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Waits until more than `after` players exist and the newest one is STARTED, then returns it;
     * passing the count taken before an action targets a player created by that action. For
     * example, with 2 players recorded, playing(players, 2) returns only once a third has started.
     */
    static MediaPlayer playing(List<MediaPlayer> players, int after) {
        Wait.until(() -> players.size() > after && shadowOf(players.get(players.size() - 1)).getState() == ShadowMediaPlayer.State.STARTED);
        return players.get(players.size() - 1);
    }

    @Test
    public void opensAtPositionWithCounterPagesByTypeAndTapCloses() {
        ImageJson gif = img(1, put("m/gv.png", PNG), put("m/g.gif", GIF));
        ImageJson still = img(0, put("m/s.png", PNG), put("m/sr.png", PNG));
        ImageJson gifVideo = img(2, put("m/v.mp4", new byte[]{1}), null);
        // Position 1 selects the middle item, so the 1-based counter reads 2/3.
        MediaBrowseActivity a = open(1, gif, still, gifVideo).get();
        assertEquals("2/3", text(a, R.id.tv_position));
        ViewPager vp = a.findViewById(R.id.viewpager);
        assertTrue(vp.getAdapter().instantiateItem(vp, 0) instanceof GifBrowseFragment);
        assertTrue(vp.getAdapter().instantiateItem(vp, 1) instanceof ImageBrowseFragment);
        assertTrue(vp.getAdapter().instantiateItem(vp, 2) instanceof GifVideoBrowseFragment);
        // The pages next to page 1 are built too: the GIF page downloads its raw GIF and the
        // GIF-video page downloads its mp4, while the GIF's view image is never requested.
        Wait.until(() -> reads("m/g.gif") == 1 && reads("m/v.mp4") == 1);
        assertEquals(0, reads("m/gv.png"));
        // The GIF-video page built beside it leaves the still image's save icon alone.
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_save).getVisibility());

        // Moving to the last page updates the counter; a click on that page's root then finishes
        // the activity.
        vp.setCurrentItem(2);
        assertEquals("3/3", text(a, R.id.tv_position));
        page(a, 2).performClick();
        Wait.until(a::isFinishing);
    }

    @Test
    public void viewOriginalLoadsRawShowingPercentThenHides() {
        MediaBrowseActivity a = open(0, img(0, put("m/v.png", PNG), put("m/r.png", PNG))).get();
        BigImageView big = page(a, 0).findViewById(R.id.big_image);
        View ring = page(a, 0).findViewById(R.id.roundPBar);
        // The view image must be loaded and its progress ring gone before the view-original button
        // is checked; the raw image has not been fetched at this point.
        Wait.until(() -> big.getImageView().hasImage() && ring.getVisibility() == View.GONE);
        TextView btn = a.findViewById(R.id.original_image_btn);
        assertEquals(View.VISIBLE, btn.getVisibility());
        assertEquals("View original", btn.getText().toString());
        assertEquals(0, reads("m/r.png"));

        // Records every text the button shows during the raw download, because the progress text
        // can change several times between polls.
        final List<String> shown = new ArrayList<>();
        btn.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int st, int c, int af) { }
            public void onTextChanged(CharSequence s, int st, int b, int c) { }
            public void afterTextChanged(Editable s) { shown.add(s.toString()); }
        });
        btn.performClick();
        // The button hides itself once the raw image has arrived, after a single fetch of the raw
        // URL.
        Wait.until(() -> btn.getVisibility() == View.GONE);
        assertEquals(1, reads("m/r.png"));
        // Progress starts at 10%, and every later value is a whole percent that is no lower than
        // that.
        assertEquals("10%", shown.get(0));
        for (String s : shown) assertTrue(s, s.matches("\\d+%") && Integer.parseInt(s.replace("%", "")) >= 10);
    }

    @Test
    public void saveDownloadsRawAnnouncesItAndReportsFailure() throws Exception {
        // The second item's raw URL points at a key that was never stored, so saving that item has
        // to fail.
        MediaBrowseActivity a = open(0, img(0, put("m/v.png", PNG), put("m/big.png", PNG)),
                img(0, put("m/v2.png", PNG), BackendServer.shared().state().objectUrl("m/missing.jpg"))).get();
        // Saved pictures are written here; the count of 1 below assumes the directory started
        // empty.
        File dir = new File(PathManager.instance().getSavePicDir());
        a.findViewById(R.id.iv_save).performClick();
        Wait.until(() -> "Downloaded".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        // The file name is all digits plus the raw URL's .png extension, and its content equals
        // the served bytes.
        assertTrue(saved[0].getName().matches("\\d+\\.png"));
        assertArrayEquals(PNG, Files.readAllBytes(saved[0].toPath()));
        List<Intent> sent = shadowOf(a.getApplication()).getBroadcastIntents();
        Intent scan = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals("file://" + saved[0].getPath(), scan.getDataString());

        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Saving the missing item shows a failure toast, adds no file and sends no further
        // broadcast.
        a.findViewById(R.id.iv_save).performClick();
        Wait.until(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, dir.listFiles().length);
        assertEquals(sent.size(), shadowOf(a.getApplication()).getBroadcastIntents().size());
        // Only the page content is left: the progress HUD is gone.
        assertEquals(1, ((ViewGroup) a.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void gifIsDownloadedOnceIntoCacheAndPlayedFromItAndADragCloses() throws Exception {
        ImageJson gif = img(1, put("m/gv.png", PNG), put("m/a.gif", GIF));
        ActivityController<MediaBrowseActivity> c = open(0, gif);
        WebImageView wiv = page(c.get(), 0).findViewById(R.id.wiv);
        // The GIF page counts as ready once its image view has a controller; by then the raw GIF
        // sits in the pic URL cache as one file holding the served bytes.
        Wait.until(() -> wiv.getController() != null);
        assertEquals(View.GONE, page(c.get(), 0).findViewById(R.id.roundPBar).getVisibility());
        File[] cached = new File(PathManager.instance().picUrlDir()).listFiles();
        assertEquals(1, cached.length);
        assertArrayEquals(GIF, Files.readAllBytes(cached[0].toPath()));
        // The first viewer is torn down before reopening, so the second open must use the cached
        // file: the controller is there without waiting, and the download count stays at 1.
        c.pause().stop().destroy();

        MediaBrowseActivity again = open(0, gif).get();
        View root = page(again, 0);
        assertNotNull(((WebImageView) root.findViewById(R.id.wiv)).getController());
        assertEquals(1, reads("m/a.gif"));
        // A 200-pixel downward drag, from (100,100) to (100,300) within 20 ms, closes the browser.
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 300, 0));
        Wait.until(again::isFinishing);
    }

    @Test
    public void failedGifDownloadLeavesNoCacheAndIsRetried() {
        // No view URL is given, and the server fails the first request for the raw GIF.
        ImageJson gif = img(1, null, put("m/b.gif", GIF));
        BackendServer.shared().failNext("/objects/m/b.gif");
        ActivityController<MediaBrowseActivity> c = open(0, gif);
        // The failed download shows a toast and leaves nothing in the cache directory.
        Wait.until(() -> "Download error".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, new File(PathManager.instance().picUrlDir()).listFiles().length);
        c.pause().stop().destroy();

        // A fresh viewer fetches the GIF again and now loads it; the server reports one served
        // read in total.
        WebImageView wiv = page(open(0, gif).get(), 0).findViewById(R.id.wiv);
        Wait.until(() -> wiv.getController() != null);
        assertEquals(1, reads("m/b.gif"));
    }

    @Test
    public void gifVideoHidesTheButtonsIsCachedOncePlaysLoopedMutedThenReleasesUnmuted() {
        final List<MediaPlayer> players = new ArrayList<>();
        // Every created player reports a 1000 ms length and is recorded in creation order, so the
        // newest one can be picked out.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((p, sp) -> players.add(p));
        ImageJson v = img(2, put("m/c.mp4", new byte[]{0, 0, 0, 24}), null);
        ActivityController<MediaBrowseActivity> c = open(0, v);
        // GIF videos have no original, so the view-original button stays hidden.
        assertEquals(View.GONE, c.get().findViewById(R.id.original_image_btn).getVisibility());
        MediaPlayer first = playing(players, 0);
        // One download sets the player up once.
        assertEquals(1, players.size());
        // The player reads the single cached file from the GIF video directory, loops with left
        // volume 0, and reaches END once the activity is destroyed.
        File[] cached = new File(PathManager.instance().gifvideoDir()).listFiles();
        assertEquals(1, cached.length);
        assertEquals(DataSource.toDataSource("file://" + cached[0].getPath()), shadowOf(first).getDataSource());
        assertTrue(first.isLooping());
        assertEquals(0f, shadowOf(first).getLeftVolume(), 0);
        c.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());

        // Reopening the same item starts a new player from the cache without another download.
        int n = players.size();
        c = open(0, v);
        playing(players, n);
        assertEquals(1, reads("m/c.mp4"));
        c.pause().stop().destroy();

        // Left while its download runs: nothing plays once the viewer is gone.
        n = players.size();
        // A 512 KiB body keeps the download running while the activity is destroyed; after a
        // one-second wait, every player created since then must be in END.
        open(0, img(2, put("m/d.mp4", new byte[512 * 1024]), null)).pause().stop().destroy();
        long end = System.currentTimeMillis() + 1000;
        Wait.until(() -> System.currentTimeMillis() > end);
        for (MediaPlayer p : players.subList(n, players.size())) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(p).getState());
        }

        // The next player elsewhere starts with sound.
        State st = BackendServer.shared().state();
        // A different video screen opened afterwards must play at full volume, so the GIF video's
        // muting does not carry over.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Post p3 from the server state is converted to the app's post model through JSON before
        // it is passed to the player screen.
        VideoPlayerActivity.open(host, JSON.parseObject(st.post(st.rawPost("p3")).toJSONString(), PostJson.class));
        n = players.size();
        Robolectric.buildActivity(VideoPlayerActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        assertEquals(1f, shadowOf(playing(players, n)).getLeftVolume(), 0);
    }
}
