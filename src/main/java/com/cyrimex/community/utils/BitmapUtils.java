package com.cyrimex.community.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

// SKELETON: signatures for other areas; the owner writes the bodies.
public class BitmapUtils {

    public static Bitmap getBitmapFromDesk(String url) {
        return null;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        return null;
    }
}
