// Stand-in for LightStatusBarCompat (status-bar helper library): switches dark status-bar icons.
package com.android.support.statusbar;

import android.os.Build;
import android.view.View;
import android.view.Window;

public class LightStatusBarCompat {
    public static void setLightStatusBar(Window window, boolean light) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
