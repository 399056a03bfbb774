/*
 * Builds a FollowTagHolder on item_follow_tag for every view type it is asked for, while
 * BaseAdapter supplies the data and the item count.
 */
package com.cyrimex.community.ui.follow;

import android.content.Context;
import android.view.ViewGroup;

import com.cyrimex.community.R;
import com.cyrimex.community.json.BaseTagJson;
import com.cyrimex.community.ui.base.BaseAdapter;
import com.cyrimex.community.ui.base.BaseViewHolder;

/** Rows of followed tags; a tap opens the tag. */
public class FollowTagsAdapter extends BaseAdapter<BaseTagJson> {

    public FollowTagsAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FollowTagHolder(parent, R.layout.item_follow_tag);
    }
}
