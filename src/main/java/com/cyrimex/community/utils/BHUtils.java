package com.cyrimex.community.utils;

import android.content.Context;

// SKELETON: signatures for other areas; the owner writes the bodies.
public class BHUtils {

    public static String getEmptyMsg() {
        return "";
    }

    public static String getSimpleName(Context context) {
        return context.getClass().getSimpleName();
    }

    public static String getNumStyle(int num) {
        return String.valueOf(num);
    }

    public static String cropString(String text) {
        return text;
    }
}
