/*
 * Supplies the navigator with one centred 15sp text title per string, and switches the registered
 * pager to a title's page when that title is tapped.
 */
package com.cyrimex.community.widget.indicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.widget.TextView;

/** Titles for a CommonNavigator; a tap on a title shows that page of the registered pager. */
public class TagDetailNavigatorAdapter {
    private final String[] mTitles;
    private ViewPager mViewPager;

    public TagDetailNavigatorAdapter(String[] titles) {
        mTitles = titles;
    }

    public void registerViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
    }

    int getCount() {
        return mTitles.length;
    }

    /**
     * A new view on each call; index must lie within the titles array.
     */
    TextView getTitleView(Context context, final int index) {
        TextView title = new TextView(context);
        title.setText(mTitles[index]);
        title.setTextSize(15);
        title.setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        title.setPadding(pad, 0, pad, 0);
        // Dark while the navigator marks the title selected, grey otherwise; the empty state set
        // matches every other state.
        title.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{0xFF222222, 0xFF999999}));
        title.setOnClickListener(v -> {
            // Taps before registerViewPager do nothing.
            if (mViewPager != null) {
                mViewPager.setCurrentItem(index);
            }
        });
        return title;
    }
}
