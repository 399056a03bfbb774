/*
 * Counts started activities to tell when the whole app leaves or returns to the screen, and
 * notifies registered listeners. init registers the single instance with the Application and must
 * run before get() returns anything but null.
 */
package com.cyrimex.community.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners when the app comes back after its last activity stopped, and when that
 * last activity stops.
 */
public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    private static ForegroundCallbacks sInstance;
    private final List<Listener> listeners = new ArrayList<>();
    /**
     * Number of activities started and not yet stopped.
     */
    private int started;
    /**
     * Set at the first background and never cleared, so the app's first start does not count as
     * coming to the foreground.
     */
    private boolean wasBackground;

    public static void init(Application application) {
        sInstance = new ForegroundCallbacks();
        application.registerActivityLifecycleCallbacks(sInstance);
    }

    public static ForegroundCallbacks get() {
        return sInstance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void clearListener() {
        listeners.clear();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Fires only on the 0 to 1 step. Moving between activities starts the next one before
        // stopping the last, so the count goes 1, 2, 1 and no event fires.
        if (started++ == 0 && wasBackground) {
            // Listeners are walked over a copy, so one may remove itself during the call.
            for (Listener l : new ArrayList<>(listeners)) {
                l.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--started == 0) {
            wasBackground = true;
            for (Listener l : new ArrayList<>(listeners)) {
                l.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
