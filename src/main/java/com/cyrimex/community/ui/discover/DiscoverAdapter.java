package com.cyrimex.community.ui.discover;

import android.content.Context;
import android.view.ViewGroup;

import com.cyrimex.community.json.tag.DiscoverJson;
import com.cyrimex.community.ui.base.BaseAdapter;
import com.cyrimex.community.ui.base.BaseViewHolder;

// SKELETON: signatures for other areas; the owner writes the bodies.
public class DiscoverAdapter extends BaseAdapter<DiscoverJson> {

    public DiscoverAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HeaderHolder(parent);
    }
}
