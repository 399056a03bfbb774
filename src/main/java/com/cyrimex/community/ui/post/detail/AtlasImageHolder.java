/*
 * Shows one image of a multi-image post in the comment list. bind sizes the cover to the screen
 * width, takes the height from the image's own proportions and loads the view URL at that size. It
 * keeps the image and the item so that a tap opens the media browser at this image and a long
 * press opens the post's bottom sheet.
 */
package com.cyrimex.community.ui.post.detail;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import cn.xiaochuan.image.loader.FrescoLoader;

import com.cyrimex.community.R;
import com.cyrimex.community.json.ImageJson;
import com.cyrimex.community.json.comment.CommentJson;
import com.cyrimex.community.ui.base.BaseViewHolder;
import com.cyrimex.community.ui.mediabrowse.MediaBrowseActivity;
import com.cyrimex.community.utils.BHUtils;
import com.cyrimex.community.utils.SheetUtil;
import com.cyrimex.community.utils.UIUtils;
import com.cyrimex.community.utils.analytics.ReportManager;
import com.cyrimex.community.widget.WebImageView;

import java.util.ArrayList;

public class AtlasImageHolder extends BaseViewHolder<CommentJson> {
    @BindView(R.id.wiv_cover)
    WebImageView wiv_cover;
    @BindView(R.id.iv_type)
    ImageView iv_type;

    /**
     * Set by each bind and read by the click handler; null until a bind supplies it.
     */
    private ImageJson imageJson;
    private CommentJson mItem;

    public AtlasImageHolder(View itemView) {
        super(itemView);
    }

    public AtlasImageHolder(ViewGroup parent, int item_atlas_image) {
        super(parent, item_atlas_image);

    }

    @Override
    public void bind(CommentJson data, int position) {
        this.mItem = data;
        this.imageJson = data.atlasItemJson;
        // Without a view URL nothing is laid out or loaded, so the views keep whatever the
        // previous bind gave them.
        if (imageJson == null || TextUtils.isEmpty(imageJson.view_url)) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = wiv_cover.getLayoutParams();
        layoutParams.width = UIUtils.getScreenWidth();

        // Fall back to a 3:4 aspect when the image size is unknown
        float ratio = 4f / 3f;
        if (imageJson.w != 0 && imageJson.h != 0) {
            // Height over width: for example w 1080 and h 720 give 0.667, so a 1080-pixel-wide
            // screen yields a height of 720, and the int cast below drops any fraction.
            ratio = (float) imageJson.h / (float) imageJson.w;
        }
        layoutParams.height = (int) (layoutParams.width * ratio);
        wiv_cover.setLayoutParams(layoutParams);
        FrescoLoader.with().url(imageJson.view_url)
                .resize(layoutParams.width, layoutParams.height).into(wiv_cover);
        // Types 1 and 2 show the flag drawable over the image, and every other type hides it.
        if (imageJson.type == 1 || imageJson.type == 2) {
            iv_type.setVisibility(View.VISIBLE);
            iv_type.setImageResource(R.drawable.ic_gif2_flag);
        } else {
            iv_type.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.wiv_cover, R.id.iv_type})
    public void onClick(View view) {
        // The browser needs the list, so a tap before a bind with image data does nothing.
        if (imageJson == null || imageJson.list == null) {
            return;
        }
        if (mItem.postJson != null) {
            ReportManager.getInstance().clickPostPIC(BHUtils.getSimpleName(itemView.getContext()), mItem.postJson.pid);

        }
        // The raw cast passes the list on unchecked, and index picks the entry the browser opens
        // on.
        MediaBrowseActivity.open(itemView.getContext(), (ArrayList) imageJson.list, imageJson.index);
    }

    @OnLongClick({R.id.wiv_cover})
    public boolean onLongClick(View view) {
        SheetUtil.showPostBottom(itemView.getContext(), mItem.postJson);
        // Returning true consumes the long press, so no click fires after it.
        return true;
    }
}
