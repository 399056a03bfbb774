// Stand-in for GSYVideoPlayer's GSYVideoManager: the one shared android.media.MediaPlayer and the
// view (listener) currently playing on it.
package com.shuyu.gsyvideoplayer;

import android.media.MediaPlayer;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

/**
 * This stub plays on android.media.MediaPlayer directly, whereas GSYVideoPlayer's manager by
 * default drives an IJKPlayer-based player kernel.
 */
public class GSYVideoManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {
    private static GSYVideoManager sInstance;
    private MediaPlayer mPlayer;
    private GSYMediaPlayerListener mListener;
    private boolean mNeedMute;

    public static synchronized GSYVideoManager instance() {
        if (sInstance == null) {
            sInstance = new GSYVideoManager();
        }
        return sInstance;
    }

    /** Stops playback and tells the playing view. */
    public static void releaseAllVideos() {
        GSYVideoManager m = instance();
        GSYMediaPlayerListener l = m.mListener;
        m.mListener = null;
        m.release();
        if (l != null) {
            l.onCompletion();
        }
    }

    public void setNeedMute(boolean needMute) {
        mNeedMute = needMute;
        if (mPlayer != null) {
            mPlayer.setVolume(needMute ? 0 : 1, needMute ? 0 : 1);
        }
    }

    public void setListener(GSYMediaPlayerListener listener) {
        mListener = listener;
    }

    public GSYMediaPlayerListener listener() {
        return mListener;
    }

    public void prepare(String url, boolean looping, Surface surface) {
        release();
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnInfoListener(this);
        try {
            mPlayer.setDataSource(url);
            mPlayer.setLooping(looping);
            mPlayer.setSurface(surface);
            setNeedMute(mNeedMute);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            onError(mPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void setDisplay(Surface surface) {
        if (mPlayer != null) {
            mPlayer.setSurface(surface);
        }
    }

    public void start() {
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    public void pause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    private void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        if (mListener != null) {
            mListener.onPrepared();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mListener != null) {
            mListener.onAutoCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mListener != null) {
            mListener.onError(what, extra);
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (mListener != null) {
            mListener.onInfo(what, extra);
        }
        return false;
    }
}
