/*
 * Fills a horizontal row with 80dp square thumbnails for the first three images and hides itself
 * when there are none; each thumbnail opens the browser at its own position in the full list.
 */
package com.cyrimex.community.widget.post;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyrimex.community.json.ImageJson;
import com.cyrimex.community.ui.mediabrowse.MediaBrowseActivity;
import com.cyrimex.community.utils.UIUtils;
import com.cyrimex.community.widget.WebImageView;

import java.util.ArrayList;
import java.util.List;

/** A row of up to three square thumbnails of a comment's images; a tap opens the media browser. */
public class CommentMultiDraweeView extends LinearLayout {
    private static final int MAX = 3;

    public CommentMultiDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setImages(List<ImageJson> images) {
        removeAllViews();
        // Null and empty both hide the row; in the empty case the loop simply adds nothing.
        setVisibility(images == null || images.isEmpty() ? GONE : VISIBLE);
        if (images == null) {
            return;
        }
        // A copy of the whole list, so the browser can page through every image, even ones beyond
        // the three shown.
        final ArrayList<ImageJson> all = new ArrayList<>(images);
        int size = UIUtils.dpToPx(80), gap = UIUtils.dpToPx(4);
        for (int i = 0; i < all.size() && i < MAX; i++) {
            WebImageView image = new WebImageView(getContext());
            // Falls back to view_url when there is no thumbnail.
            image.setImageURI(all.get(i).thumb_url != null ? all.get(i).thumb_url : all.get(i).view_url);
            final int index = i;
            image.setOnClickListener(v -> MediaBrowseActivity.open(getContext(), all, index));
            LayoutParams params = new LayoutParams(size, size);
            params.rightMargin = gap;
            addView(image, params);
        }
    }
}
