/*
 * Shows the text block of a multi-image post in the comment list and opens the post's bottom sheet
 * on a long press.
 */
package com.cyrimex.community.ui.post.detail;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnLongClick;

import com.cyrimex.community.R;
import com.cyrimex.community.json.ImageJson;
import com.cyrimex.community.json.comment.CommentJson;
import com.cyrimex.community.ui.base.BaseViewHolder;
import com.cyrimex.community.utils.SheetUtil;

public class AtlasTextHolder extends BaseViewHolder<CommentJson> {
    @BindView(R.id.tv_text)
    TextView tv_text;

    private CommentJson mItem;

    public AtlasTextHolder(View itemView) {
        super(itemView);
    }

    public AtlasTextHolder(ViewGroup parent, int item_atlas_text) {
        super(parent, item_atlas_text);

    }



    @Override
    public void bind(CommentJson data, int position) {
        this.mItem = data;
        ImageJson textJson = data.atlasItemJson;
        // Null or empty text leaves the TextView as the last bind set it.
        if (textJson != null && !TextUtils.isEmpty(textJson.text)) {
            tv_text.setText(textJson.text);
        }

        // This listener replaces any long-click listener already on the view and reads mItem only
        // when pressed, so it uses the latest bound item. Both this listener and the annotated
        // method below open the same sheet.
        tv_text.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                SheetUtil.showPostBottom(itemView.getContext(), mItem.postJson);
                return true;
            }
        });
    }

    @OnLongClick({R.id.tv_text})
    public boolean onLongClick(View view) {
        SheetUtil.showPostBottom(itemView.getContext(), mItem.postJson);
        return true;
    }
}
