// Stand-in for GSYVideoPlayer's GSYMediaPlayerListener: what the shared player reports to the view
// playing on it.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYMediaPlayerListener {
    void onPrepared();

    void onAutoCompletion();

    /** Playback was stopped for this view (another view took the player, or all were released). */
    void onCompletion();

    void onError(int what, int extra);

    void onInfo(int what, int extra);
}
