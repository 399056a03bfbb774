package com.cyrimex.community.utils;

import android.app.Activity;
import android.content.Context;

import com.cyrimex.community.json.BaseTagJson;
import com.cyrimex.community.json.post.PostJson;
import com.cyrimex.community.widget.BHBottomSheet;

// SKELETON: signatures for other areas; the owner writes the bodies.
public class SheetUtil {

    public static void showCreatePost(Activity activity) {
    }

    public static void showCreatePost(Activity activity, BaseTagJson tag) {
    }

    public static void showPostBottom(Context context, PostJson post) {
    }

    public static void showHotNewSort(Context context, String current, BHBottomSheet.OnSheetItemClickListener listener) {
    }
}
