package com.cyrimex.community.utils;

import android.content.Context;

import cn.xiaochuankeji.appbase.BaseApplication;

import com.cyrimex.community.R;

public class BHUtils {
    private static final int CROP_LENGTH = 140;

    /** Tip after a refresh that brought no new posts. */
    public static String getEmptyMsg() {
        return BaseApplication.getAppContext().getString(R.string.no_new_posts);
    }

    /** The screen's name, used as the "refer" of reports. */
    public static String getSimpleName(Context context) {
        return context.getClass().getSimpleName();
    }

    /** 999, 1.2k, 12k, 3.4M. */
    public static String getNumStyle(int num) {
        if (num < 1000) {
            return String.valueOf(num);
        }
        int unit = num < 1000000 ? 1000 : 1000000;
        int tenths = num / (unit / 10) % 10;
        return num / unit + (tenths == 0 ? "" : "." + tenths) + (unit == 1000 ? "k" : "M");
    }

    /** Post text shortened for a feed row. */
    public static String cropString(String text) {
        if (text == null) {
            return "";
        }
        return text.length() > CROP_LENGTH ? text.substring(0, CROP_LENGTH) + "…" : text;
    }
}
