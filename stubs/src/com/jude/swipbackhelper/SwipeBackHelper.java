// Stand-in for SwipeBackHelper (com.jude:swipebackhelper): keeps one SwipeBackPage per activity.
package com.jude.swipbackhelper;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class SwipeBackHelper {
    private static final Map<Activity, SwipeBackPage> PAGES = new HashMap<>();

    public static void onCreate(Activity activity) {
        PAGES.put(activity, new SwipeBackPage(activity));
    }

    public static void onPostCreate(Activity activity) {
        SwipeBackPage page = PAGES.get(activity);
        if (page != null) {
            page.attach();
        }
    }

    public static void onDestroy(Activity activity) {
        PAGES.remove(activity);
    }

    /** The page of an activity set up with {@link #onCreate}, else null. */
    public static SwipeBackPage getCurrentPage(Activity activity) {
        return PAGES.get(activity);
    }
}
