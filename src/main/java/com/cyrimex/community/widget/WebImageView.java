/*
 * A Fresco SimpleDraweeView subclass with the two usual constructors and a listener type for load
 * results.
 */
package com.cyrimex.community.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/** Network image view (Fresco). */
public class WebImageView extends SimpleDraweeView {

    /**
     * Reports the view with the loaded image's width and height, or the failure.
     */
    public interface OnLoadListener {
        void onSuccess(WebImageView image, int width, int height);

        void onFailure(WebImageView image, Throwable e);
    }

    public WebImageView(Context context) {
        super(context);
    }

    public WebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
