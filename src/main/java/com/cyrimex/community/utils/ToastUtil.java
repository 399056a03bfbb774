/*
 * Shows toasts from any thread by posting them to a main-looper Handler, using the application
 * context. show() uses the long duration and showLENGTH_SHORT() the short one. An empty or null
 * message is replaced with ERROR_STRING when the toast is built.
 */
package com.cyrimex.community.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import cn.xiaochuankeji.appbase.BaseApplication;

/**
 * Toasts from any thread; an empty message shows ERROR_STRING.
 */
public class ToastUtil {
    /**
     * Public and mutable; the value at display time is the one shown.
     */
    public static String ERROR_STRING = "Network error";
    /**
     * Bound to the main looper, so a call from a background thread still toasts on the UI thread.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void show(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    public static void showLENGTH_SHORT(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    private static void show(final String msg, final int duration) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseApplication.getAppContext(), TextUtils.isEmpty(msg) ? ERROR_STRING : msg, duration).show();
            }
        });
    }
}
