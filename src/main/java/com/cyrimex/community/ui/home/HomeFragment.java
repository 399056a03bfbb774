/*
 * Sets up the home pager. An adapter on the child fragment manager creates a fragment for each tab
 * position and labels it from TITLES, and the tab strip is tied to the pager. The fragment also
 * holds the badge dot: an EventBus event shows it when new recommended posts are reported, and
 * hideBadge hides it. Both do nothing before the view exists.
 */
package com.cyrimex.community.ui.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrimex.community.R;
import com.cyrimex.community.ui.base.BaseFragment;
import com.cyrimex.community.ui.follow.DiscoverFragment;
import com.cyrimex.community.ui.follow.FollowTagsFragment;
import com.cyrimex.community.ui.my.event.RefreshRingEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** Home tab: pages of the recommend, image, video, discover and followed-tags feeds. */
public class HomeFragment extends BaseFragment {
    /**
     * The order must match the cases in getItem, from recommend at 0 to followed tags at 4;
     * getCount uses this array's length.
     */
    private static final int[] TITLES = {R.string.home_recommend, R.string.home_image, R.string.home_video,
            R.string.home_discover, R.string.home_tags};

    private View badge;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        badge = view.findViewById(R.id.view_badge);
        ViewPager viewPager = view.findViewById(R.id.viewpager);
        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls this only for pages it has not created yet; a page it
                // already holds is reused.
                switch (position) {
                    case 0:
                        return RecommendFragment.newInstance();
                    case 1:
                        return RecommendImageFragment.newInstance();
                    case 2:
                        return RecommendVideoFragment.newInstance();
                    case 3:
                        return DiscoverFragment.newInstance();
                    // Position 4, the last tab, and any higher position.
                    default:
                        return FollowTagsFragment.newInstance();
                }
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TITLES[position]);
            }
        });
        ((TabLayout) view.findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }

    /** The dot on the Recommend title shows when the badge poll reports new recommended posts. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshRing(RefreshRingEvent event) {
        // This only ever shows the dot, and a zero count leaves it as it was, so within this class
        // only hideBadge clears it.
        if (badge != null && event.badgeJson != null && event.badgeJson.new_rec_post > 0) {
            badge.setVisibility(View.VISIBLE);
        }
    }

    public void hideBadge() {
        if (badge != null) {
            badge.setVisibility(View.GONE);
        }
    }
}
