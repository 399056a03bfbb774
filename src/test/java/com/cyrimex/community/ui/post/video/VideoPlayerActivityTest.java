/*
 * Tests VideoPlayerActivity with ShadowMediaPlayer. Every data source reports a 1000 ms duration
 * and no preparation delay, and each MediaPlayer created is collected so a test can wait for the
 * newest one to start. open() sets the music stream volume and starts the screen from a host
 * activity's intent. It returns the controller once playback has started, leaving that player in
 * the player field. The tests then check the data source, control visibility, the mute icon
 * against AudioManager, pause and resume, flings and error toasts.
 */
package com.cyrimex.community.ui.post.video;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.cyrimex.community.R;
import com.cyrimex.community.Wait;
import com.cyrimex.community.json.post.PostJson;
import com.cyrimex.stub.server.BackendServer;
import com.cyrimex.stub.server.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
    /**
     * Every MediaPlayer created during the test, appended in creation order by the create
     * listener. player is set by open() to the last of them once it has started.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private MediaPlayer player;

    @Before
    public void media() {
        // MediaInfo(1000, 0) gives every source a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((p, sp) -> players.add(p));
    }

    static PostJson post(String pid) {
        State st = BackendServer.shared().state();
        return JSON.parseObject(st.post(st.rawPost(pid)).toJSONString(), PostJson.class);
    }

    private ActivityController<VideoPlayerActivity> open(PostJson post, int volume) {
        // The volume is set before the screen starts so its initial mute state can follow it;
        // volume 0 makes the screen start muted.
        RuntimeEnvironment.getApplication().getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayerActivity.open(host, post);
        // Counting the players first makes the wait require a player created by this screen, not
        // one left over from an earlier open.
        int n = players.size();
        ActivityController<VideoPlayerActivity> c = Robolectric.buildActivity(VideoPlayerActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        Wait.until(() -> players.size() > n && shadowOf(player = players.get(players.size() - 1)).getState() == ShadowMediaPlayer.State.STARTED);
        return c;
    }

    /**
     * Reads which drawable resource the mute button currently shows.
     */
    static int icon(Activity a) {
        return shadowOf(((ImageView) a.findViewById(R.id.iv_voice)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playsPostVideoHidesControlsTogglesMuteAndFlingCloses() {
        PostJson post = post("p3");
        VideoPlayerActivity a = open(post, 7).get();
        assertEquals(DataSource.toDataSource(post.videos.get(0).url), shadowOf(player).getDataSource());
        // Once playback runs, the start button and the bottom bar are hidden.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.start).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.layout_bottom).getVisibility());

        AudioManager am = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        // Each tap toggles the music stream's mute and the icon, and muted shows
        // ic_video_voice_close. After a third tap mutes again, a volume-up key press returns the
        // icon to open.
        a.findViewById(R.id.iv_voice).performClick();
        assertTrue(am.isStreamMute(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.ic_video_voice_close, icon(a));
        a.findViewById(R.id.iv_voice).performClick();
        assertFalse(am.isStreamMute(AudioManager.STREAM_MUSIC));
        a.findViewById(R.id.iv_voice).performClick();
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(R.drawable.ic_video_voice_open, icon(a));

        View view = a.findViewById(R.id.video_player);
        // A horizontal fling leaves the screen open, while an upward vertical fling of the same
        // length finishes it.
        fling(view, -400, 0);
        assertFalse(a.isFinishing());
        fling(view, 0, -400);
        assertTrue(a.isFinishing());
    }

    /**
     * Sends three events 10 ms apart: a down at (500, 500), a move halfway, then an up at the full
     * offset. For dx 0 and dy -400 the move goes to (500, 300) and the up to (500, 100).
     */
    private static void fling(View view, int dx, int dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 500, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 500 + dx / 2, 500 + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 500 + dx, 500 + dy, 0));
    }

    @Test
    public void startsMutedAtZeroVolumeControlsHideOnlyOnFirstEntryAndErrorsReachListener() {
        // At volume 0 the screen starts with the muted icon, and one tap unmutes it.
        ActivityController<VideoPlayerActivity> c = open(post("p10"), 0);
        assertEquals(R.drawable.ic_video_voice_close, icon(c.get()));
        c.get().findViewById(R.id.iv_voice).performClick();
        assertEquals(R.drawable.ic_video_voice_open, icon(c.get()));
        View start = c.get().findViewById(R.id.start);
        // After pause the start button is still hidden, as it was when playback began. After
        // resume it is visible while the player keeps playing, so the hidden controls apply only
        // on first entry.
        c.pause();
        assertEquals(View.INVISIBLE, start.getVisibility());
        c.resume();
        assertEquals(View.VISIBLE, start.getVisibility());
        assertTrue(player.isPlaying());

        // A player error goes through the error listener and ends in a network-error toast.
        shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        Wait.until(() -> "Network error, please try again".equals(ShadowToast.getTextOfLatestToast()));
    }
}
