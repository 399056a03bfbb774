package com.cyrimex.community.ui.home;


import com.cyrimex.community.ui.base.BaseFragment;

// SKELETON: signatures for other areas; the owner writes the screen.
public class HomeFragment extends BaseFragment {

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    public void hideBadge() {
    }
}
