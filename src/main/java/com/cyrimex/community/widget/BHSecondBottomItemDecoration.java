package com.cyrimex.community.widget;

import android.content.res.Resources;

/** Wide grey gap under each post of a feed. */
public class BHSecondBottomItemDecoration extends BHItemDecoration {

    public BHSecondBottomItemDecoration() {
        super((int) (8 * Resources.getSystem().getDisplayMetrics().density), 0xFFF4F4F4);
    }
}
