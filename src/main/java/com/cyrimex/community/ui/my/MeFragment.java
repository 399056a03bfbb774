package com.cyrimex.community.ui.my;


import com.cyrimex.community.ui.base.BaseFragment;

// SKELETON: signatures for other areas; the owner writes the screen.
public class MeFragment extends BaseFragment {

    public static MeFragment newInstance() {
        return new MeFragment();
    }
}
