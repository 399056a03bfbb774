package com.cyrimex.community.widget.bigImage;

import android.view.View;

/** Told how a BigImageView load goes; its view (if any) is shown over the image meanwhile. */
public interface ProgressIndicator {
    View getView(BigImageView parent);

    void onStart();

    /** 0..100 */
    void onProgress(int progress);

    void onFinish();
}
