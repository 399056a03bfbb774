package com.cyrimex.community.utils;

import android.content.Context;
import android.net.Uri;

// SKELETON: signatures for other areas; the owner writes the bodies.
public class OpenActivityUtils {

    public static void handleUri(Context context, Uri uri, boolean fromOutside) {
    }

    public static void openActivity(Context context, String json, boolean fromNotify, boolean closeCurrent) {
    }
}
