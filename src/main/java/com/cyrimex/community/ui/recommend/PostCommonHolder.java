/*
 * Adds an image grid to the shared post row. bind lets PostBaseHolder fill the common views, then
 * gives the grid the post's image list and routes the grid's taps. A tap on a valid index is
 * reported and opens the media browser there; any other index falls back to the row click, and a
 * long press opens the post sheet.
 */
package com.cyrimex.community.ui.recommend;

import android.graphics.Rect;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.cyrimex.community.R;
import com.cyrimex.community.json.post.PostJson;
import com.cyrimex.community.ui.mediabrowse.MediaBrowseActivity;
import com.cyrimex.community.utils.BHUtils;
import com.cyrimex.community.utils.analytics.ReportManager;
import com.cyrimex.community.widget.post.ResizeMultiDraweeView;

import java.util.ArrayList;

/** A text post with its image grid; an image opens the browser there, beside them the post. */
public class PostCommonHolder extends PostBaseHolder {
    @BindView(R.id.postImages)
    ResizeMultiDraweeView postImages;

    public PostCommonHolder(ViewGroup parent, @LayoutRes int holderId, int type) {
        super(parent, holderId, type);
    }

    @Override
    public void bind(PostJson item, int position) {
        super.bind(item, position);
        // A null or empty image list hides the grid.
        postImages.setVisibility(item.imgs == null || item.imgs.isEmpty() ? View.GONE : View.VISIBLE);
        postImages.setImageUris(item.imgs);
        postImages.setOnItemClickListener(new ResizeMultiDraweeView.OnItemClickListener() {
            @Override
            public void onPicClick(int index, Rect viewPoint) {
                // With 3 images, only indexes 0 to 2 open the browser; 3 or -1 goes to the row
                // click.
                if (index >= 0 && index < mPost.imgs.size()) {
                    ReportManager.getInstance().clickPostPIC(BHUtils.getSimpleName(itemView.getContext()), mPost.pid);
                    // The browser gets a new ArrayList built from the images, not mPost.imgs
                    // itself.
                    MediaBrowseActivity.open(itemView.getContext(), new ArrayList<>(mPost.imgs), index);
                } else {
                    // performClick runs the row's own listener, so on the detail page this tap
                    // does nothing.
                    itemView.performClick();
                }
            }

            @Override
            public void onLongClick() {
                showBottom();
            }
        });
    }
}
