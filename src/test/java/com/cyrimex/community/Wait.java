/*
 * Polls a condition for up to ten seconds of wall-clock time, draining the Robolectric main looper
 * before each check so that results posted there by background threads become visible.
 */
package com.cyrimex.community;

import android.os.Looper;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the main looper until a condition holds (background work posts its results there). */
public class Wait {
    public static void until(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(5);
            }
        } catch (Exception e) {
            // Exceptions from the condition or an interrupted sleep become test failures that keep
            // their cause; the timeout failure below is raised outside the try.
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }
}
