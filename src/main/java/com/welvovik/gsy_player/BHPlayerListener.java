package com.welvovik.gsy_player;

/** Told when a PostVideoPlayer fails to play. */
public interface BHPlayerListener {
    void onError();
}
