/*
 * Adds a spinner view over an activity's content view and removes it again. showProgressHUB adds
 * one only when none is there, and dismiss removes the first one found. content() gives the
 * content view that BHBottomSheet also uses.
 */
package com.cyrimex.community.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** Busy spinner laid over an activity's content; it blocks touches while shown. */
public class SDProgressHUD extends FrameLayout {

    private SDProgressHUD(Activity activity) {
        super(activity);
        // Clickable so touches stop here instead of reaching the screen below.
        setClickable(true);
        setBackgroundColor(0x33000000);
        setElevation(100 * getResources().getDisplayMetrics().density);
        addView(new ProgressBar(activity), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public static void showProgressHUB(Activity activity) {
        // At most one spinner is added per activity, however often this is called.
        if (find(activity) == null) {
            content(activity).addView(new SDProgressHUD(activity), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
    }

    public static void dismiss(Activity activity) {
        View hud = find(activity);
        if (hud != null) {
            content(activity).removeView(hud);
        }
    }

    /**
     * Package-private so BHBottomSheet attaches to the same container.
     */
    static ViewGroup content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    private static View find(Activity activity) {
        ViewGroup content = content(activity);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof SDProgressHUD) {
                return content.getChildAt(i);
            }
        }
        return null;
    }
}
