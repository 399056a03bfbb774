/*
 * Plays a video post full screen: open puts the post in the intent, and initViews sets up the
 * player with the first video's url and the post text, then starts playback. The lifecycle
 * callbacks pause and resume the player, and destroy releases every video held by GSYVideoManager.
 * initViews expects the post in the intent and at least one entry in its videos list.
 */
package com.cyrimex.community.ui.post.video;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.cyrimex.community.R;
import com.cyrimex.community.json.post.PostJson;
import com.cyrimex.community.ui.base.BaseActivity;
import com.cyrimex.community.utils.ToastUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.welvovik.gsy_player.BHPlayerListener;
import com.welvovik.gsy_player.PostVideoPlayer;

/** Full-screen player for a video post; a vertical fling on the player closes it. */
public class VideoPlayerActivity extends BaseActivity implements BHPlayerListener {
    private static final String INTENT_POST = "post";

    private PostVideoPlayer videoPlayer;

    public static void open(Context context, PostJson post) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra(INTENT_POST, post);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_video_player;
    }

    @Override
    protected void initViews() {
        PostJson post = getIntent().getParcelableExtra(INTENT_POST);
        videoPlayer = findViewById(R.id.video_player);
        // Errors reported through this listener show a network-error toast in onError.
        videoPlayer.setBhPlayerListener(this);
        videoPlayer.setUp(post.videos.get(0).url, true, post.text);
        videoPlayer.startPlayLogic();
    }

    @Override
    public void onError() {
        ToastUtil.show(getString(R.string.net_error));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume up also goes to the player, and the key still reaches super, so the system's own
        // handling goes on.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            videoPlayer.volumeUp();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every video the shared manager holds, after the activity's own teardown.
        GSYVideoManager.releaseAllVideos();
    }
}
