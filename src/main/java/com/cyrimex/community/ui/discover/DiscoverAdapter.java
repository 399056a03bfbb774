/*
 * Maps each row's type to a layout id that doubles as the view type, so onCreateViewHolder
 * switches on the same ids to build the matching holder, and header positions get HeaderHolder.
 * FollowHolder rebuilds a row of tag chips on every bind, and TitleHolder sets one text. TagHolder
 * shows a tag summary plus a grid of post cells that it reuses across binds. Taps open either the
 * full tag list or a tag's detail page.
 */
package com.cyrimex.community.ui.discover;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrimex.community.R;
import com.cyrimex.community.json.BaseTagJson;
import com.cyrimex.community.json.tag.DiscoverJson;
import com.cyrimex.community.ui.base.BaseAdapter;
import com.cyrimex.community.ui.base.BaseViewHolder;
import com.cyrimex.community.ui.tagdetail.TagDetailActivity;
import com.cyrimex.community.utils.BHUtils;
import com.cyrimex.community.widget.WebImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the tag tab (and of search results): type 1 = the followed tags, 2 = a title, any other
 * = a tag with a grid of its posts. A row without a tid shows only the grid.
 */
public class DiscoverAdapter extends BaseAdapter<DiscoverJson> {

    public DiscoverAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeadViewCount()) {
            return TYPE_HEADER;
        }
        // The data index is the position minus the headers; e.g. with 1 header, position 3 reads
        // item 2.
        int type = mDataList.get(position - getHeadViewCount()).type;
        // Layout ids serve as view types, so the types stay distinct without a separate table of
        // constants.
        return type == 1 ? R.layout.item_discover_follow : type == 2 ? R.layout.item_discover_title : R.layout.item_discover_tag;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return new HeaderHolder(parent);
            case R.layout.item_discover_follow:
                return new FollowHolder(parent);
            case R.layout.item_discover_title:
                return new TitleHolder(parent);
            // Any view type other than header, follow or title lands here, matching the
            // item_discover_tag choice above.
            default:
                return new TagHolder(parent);
        }
    }

    static class FollowHolder extends BaseViewHolder<DiscoverJson> {
        private final LinearLayout ll_tags;

        FollowHolder(ViewGroup parent) {
            super(parent, R.layout.item_discover_follow);
            ll_tags = itemView.findViewById(R.id.ll_tags);
            itemView.setOnClickListener(v -> AllTagActivity.open(v.getContext()));
        }

        @Override
        public void bind(DiscoverJson item, int position) {
            // Chips from the previous bind are dropped because the holder may be reused for
            // another row. item.list must not be null, or the loop throws.
            ll_tags.removeAllViews();
            for (final BaseTagJson tag : item.list) {
                TextView chip = (TextView) LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_discover_chip, ll_tags, false);
                chip.setText(tag.name);
                // Each chip's listener keeps its own tag, so a chip opens that tag rather than the
                // row's all-tags page.
                chip.setOnClickListener(v -> TagDetailActivity.open(v.getContext(), tag.tid));
                ll_tags.addView(chip);
            }
        }
    }

    static class TitleHolder extends BaseViewHolder<DiscoverJson> {
        TitleHolder(ViewGroup parent) {
            super(parent, R.layout.item_discover_title);
        }

        @Override
        public void bind(DiscoverJson item, int position) {
            ((TextView) itemView).setText(TextUtils.isEmpty(item.name) ? itemView.getContext().getString(R.string.hot_tags) : item.name);
        }
    }

    static class TagHolder extends BaseViewHolder<DiscoverJson> {
        private final View ll_tag;
        private final WebImageView wiv_cover;
        private final TextView tv_name, tv_count;
        private final GridLayout gl_posts;
        private final List<DiscoverPostHolder> cells = new ArrayList<>();
        private DiscoverJson mItem;

        TagHolder(ViewGroup parent) {
            super(parent, R.layout.item_discover_tag);
            ll_tag = itemView.findViewById(R.id.ll_tag);
            wiv_cover = itemView.findViewById(R.id.wiv_cover);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_count = itemView.findViewById(R.id.tv_count);
            gl_posts = itemView.findViewById(R.id.gl_posts);
            // Reads mItem at tap time, so this listener, set once, follows whichever row was bound
            // last.
            ll_tag.setOnClickListener(v -> TagDetailActivity.open(v.getContext(), mItem.tid));
        }

        @Override
        public void bind(DiscoverJson item, int position) {
            mItem = item;
            // Rows without a tid hide the tag header and show only the grid, so the tap above
            // cannot fire with a null tid; a null post list counts as zero posts.
            ll_tag.setVisibility(item.tid == null ? View.GONE : View.VISIBLE);
            wiv_cover.setImageURI(item.cover);
            tv_name.setText(item.name);
            tv_count.setText(itemView.getResources().getString(R.string.tag_joined_count, BHUtils.getNumStyle(item.favor_num)));
            int n = item.posts == null ? 0 : item.posts.size();
            // Cells are kept and rebound; spare ones are hidden.
            for (int i = 0; i < Math.max(n, cells.size()); i++) {
                // Cells are added only as needed, one per step; e.g. with 2 cells and 5 posts, i =
                // 2, 3 and 4 each add one, and a later row with 3 posts hides cells 3 and 4.
                if (i == cells.size()) {
                    cells.add(new DiscoverPostHolder(gl_posts, R.layout.item_discover_post));
                    gl_posts.addView(cells.get(i).itemView);
                }
                cells.get(i).itemView.setVisibility(i < n ? View.VISIBLE : View.GONE);
                if (i < n) {
                    cells.get(i).bind(item.posts.get(i), i);
                }
            }
        }
    }
}
