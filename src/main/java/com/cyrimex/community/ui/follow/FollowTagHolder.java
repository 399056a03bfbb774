/*
 * Shows one tag row: the cover image, the name, and a joined count that BHUtils.getNumStyle
 * formats into the tag_joined_count string. Tapping the row opens the tag's detail page with the
 * whole tag object.
 */
package com.cyrimex.community.ui.follow;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrimex.community.R;
import com.cyrimex.community.json.BaseTagJson;
import com.cyrimex.community.ui.base.BaseViewHolder;
import com.cyrimex.community.ui.tagdetail.TagDetailActivity;
import com.cyrimex.community.utils.BHUtils;
import com.cyrimex.community.widget.WebImageView;

public class FollowTagHolder extends BaseViewHolder<BaseTagJson> {
    private final WebImageView wiv_cover;
    private final TextView tv_name, tv_count;

    /**
     * The layout must contain wiv_cover, tv_name and tv_count, or these fields end up null and
     * bind fails.
     */
    public FollowTagHolder(ViewGroup parent, @LayoutRes int layoutId) {
        super(parent, layoutId);
        wiv_cover = itemView.findViewById(R.id.wiv_cover);
        tv_name = itemView.findViewById(R.id.tv_name);
        tv_count = itemView.findViewById(R.id.tv_count);
    }

    @Override
    public void bind(final BaseTagJson item, int position) {
        wiv_cover.setImageURI(item.cover);
        tv_name.setText(item.name);
        tv_count.setText(itemView.getResources().getString(R.string.tag_joined_count, BHUtils.getNumStyle(item.favor_num)));
        // The listener is set again on every bind, so a reused holder opens the tag it now shows
        // rather than an earlier one.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TagDetailActivity.open(v.getContext(), item, false);
            }
        });
    }
}
