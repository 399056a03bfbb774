/*
 * Converts dp to pixels and reads the screen size, always from the system display metrics rather
 * than an activity's resources.
 */
package com.cyrimex.community.utils;

import android.content.res.Resources;

public class UIUtils {

    public static int dpToPx(float dp) {
        // At density 2.75, 10dp is 27.5, which rounds to 28px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
