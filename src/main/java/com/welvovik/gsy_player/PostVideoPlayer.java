/*
 * Video player view on StandardGSYVideoPlayer with its own layout. It hides the start button and
 * bottom bar the first time it enters the normal, playing, pause and complete UI states, and hides
 * the bar every time it is preparing or buffering. A speaker icon toggles muting of the music
 * audio stream, and starts muted if that stream's volume is zero when init runs. Every touch goes
 * through a GestureDetector before normal dispatch, so a mostly vertical fling closes the host
 * Activity. Playback errors reach an optional BHPlayerListener after the base class handles them.
 */
package com.welvovik.gsy_player;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 用于多种UI切换显示的播放器
 */

public class PostVideoPlayer extends StandardGSYVideoPlayer implements GestureDetector.OnGestureListener {
    /**
     * Each flag is true until its UI state is first entered; after that the override leaves
     * visibility to the base class.
     */
    private boolean isFirst = true;
    private boolean isFirstNormal = true;
    private boolean isFirstChangeComplete = true;
    private boolean isFirstPause = true;
    private View layout_bottom;
    private BHPlayerListener bhPlayerListener;
    ImageView iv_voice;
    /**
     * Tracks the icon state, set from the stream volume in init and flipped on each click.
     */
    private boolean isMute;
    private GestureDetector gestureDetector;

    public PostVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public PostVideoPlayer(Context context) {
        super(context);
    }

    public PostVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_video_standard;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // The view itself is the listener, so the onFling override below receives the detected
        // gestures.
        gestureDetector = new GestureDetector(getContext(), this);
        layout_bottom = findViewById(R.id.layout_bottom);
        iv_voice = (ImageView) findViewById(R.id.iv_voice);
        // With a music volume of 0 at startup, isMute becomes true, so the first click calls
        // setStreamMute with false.
        if (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            isMute = true;
            iv_voice.setImageResource(R.drawable.ic_video_voice_close);
        }
        iv_voice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMute) {
                    isMute = false;
                    iv_voice.setImageResource(R.drawable.ic_video_voice_open);
                    // setStreamMute acts on the device's STREAM_MUSIC stream, not only this
                    // player.
                    mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                } else {
                    isMute = true;
                    iv_voice.setImageResource(R.drawable.ic_video_voice_close);
                    mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                }
            }
        });
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        // Only the first playing state hides the controls; later playing states keep what the base
        // class shows.
        if (isFirst) {
            mStartButton.setVisibility(INVISIBLE);
            layout_bottom.setVisibility(INVISIBLE);
            isFirst = false;
        }
    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        if (isFirstNormal) {
            mStartButton.setVisibility(INVISIBLE);
            layout_bottom.setVisibility(INVISIBLE);
            isFirstNormal = false;
        }
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        // Unlike the first-time-only hiding above, this runs on every buffering state.
        layout_bottom.setVisibility(INVISIBLE);
    }

    @Override
    protected void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        if (isFirstChangeComplete) {
            mStartButton.setVisibility(INVISIBLE);
            layout_bottom.setVisibility(INVISIBLE);
            isFirstChangeComplete = false;
        }
    }

    @Override
    protected void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        if (isFirstPause) {
            mStartButton.setVisibility(INVISIBLE);
            layout_bottom.setVisibility(INVISIBLE);
            isFirstPause = false;
        }
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        layout_bottom.setVisibility(INVISIBLE);
    }

    /**
     * Changes only the flag and icon, not the stream mute state, so the next click mutes again.
     */
    public void volumeUp() {
        isMute = false;
        iv_voice.setImageResource(R.drawable.ic_video_voice_open);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event before child views can consume it, and its result does not
        // change what is returned.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void updateStartImage() {
        ImageView imageView = (ImageView) mStartButton;
        // Pause icon while playing; the error state and every other state show the play icon.
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            imageView.setImageResource(R.drawable.ic_video_pause);
        } else if (mCurrentState == CURRENT_STATE_ERROR) {
            imageView.setImageResource(R.drawable.ic_video_play);
        } else {
            imageView.setImageResource(R.drawable.ic_video_play);
        }
    }

    public void setBhPlayerListener(BHPlayerListener bhPlayerListener) {
        this.bhPlayerListener = bhPlayerListener;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        // The listener is optional; with none set, only the base error handling runs.
        if (bhPlayerListener != null) {
            bhPlayerListener.onError();
        }
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling counts as vertical when its vertical speed is larger, e.g. velocityY -3000
        // against velocityX 500; the context must be an Activity for the cast to work.
        if (Math.abs(velocityY) > Math.abs(velocityX)) {
            ((Activity) getContext()).finish();
        }
        return false;
    }
}
