/*
 * Video player view on StandardGSYVideoPlayer that keeps the base behaviour and only supplies its
 * own layout for a GIF-style preview.
 */
package com.welvovik.gsy_player;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GifVideoPlayer extends StandardGSYVideoPlayer {



    public GifVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GifVideoPlayer(Context context) {
        super(context);
    }

    public GifVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        // The layout must hold the view ids the base player looks up.
        return R.layout.view_gif_video_preview;
    }



    @Override
    protected void init(Context context) {
        super.init(context);
    }

}
