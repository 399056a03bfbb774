package com.cyrimex.community.ui.tagdetail;


import com.cyrimex.community.ui.base.BaseFragment;

// SKELETON: signatures for other areas; the owner writes the screen.
public class TagDetailListFragment extends BaseFragment {

    public static TagDetailListFragment newInstance(String tid, int type) {
        return new TagDetailListFragment();
    }
}
