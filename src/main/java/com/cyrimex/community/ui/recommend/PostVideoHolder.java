/*
 * Binds a video post row. The first video's cover is sized against the screen width and loaded
 * through FrescoLoader at that size. Clicks are routed by target. A row tap opens the post detail.
 * A tap on the cover or the badge records a video click with ReportManager, then opens the player.
 * A long press on either calls showBottom. mPost, used by the listeners, is inherited from
 * PostBaseHolder.
 */
package com.cyrimex.community.ui.recommend;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import cn.xiaochuan.image.loader.FrescoLoader;

import com.facebook.drawee.drawable.ScalingUtils;
import com.cyrimex.community.R;
import com.cyrimex.community.json.ImageJson;
import com.cyrimex.community.json.post.PostJson;
import com.cyrimex.community.ui.post.detail.PostDetailActivity;
import com.cyrimex.community.ui.post.video.VideoPlayerActivity;
import com.cyrimex.community.utils.BHUtils;
import com.cyrimex.community.utils.UIUtils;
import com.cyrimex.community.utils.analytics.ReportManager;
import com.cyrimex.community.widget.WebImageView;

public class PostVideoHolder extends PostBaseHolder {

    @BindView(R.id.wiv_cover)
    WebImageView wiv_cover;

    public PostVideoHolder(View itemView) {
        super(itemView);
    }

    public PostVideoHolder(ViewGroup parent, @LayoutRes int holderId, int type) {
        super(parent, holderId, type);
    }

    @Override
    public void bind(PostJson item, int position) {
        super.bind(item, position);
        if (item.videos != null && !item.videos.isEmpty()) {
            if (item.videos.get(0).cover != null) {
                ImageJson cover = item.videos.get(0).cover;
                FrameLayout.LayoutParams coverLayoutParams = (FrameLayout.LayoutParams) wiv_cover.getLayoutParams();
                // The tallest cover allowed is four thirds of the screen width, e.g. 1440px on a
                // 1080px-wide screen.
                int maxHeight = (int) (UIUtils.getScreenWidth() / 3F * 4F);
                // When either dimension is unknown, the cover gets the full width and that 3:4
                // portrait box, with FIT_CENTER scaling inside it.
                if (cover.w == 0 || cover.h == 0) {
                    coverLayoutParams.width = UIUtils.getScreenWidth();
                    coverLayoutParams.height = (int) (UIUtils.getScreenWidth() / 3F * 4F);
                    FrescoLoader.with().url(cover.view_url).actualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).resize(coverLayoutParams.width, coverLayoutParams.height).into(wiv_cover);
                } else {
                    float ratio = (float) cover.w / (float) cover.h;
                    // A cover wider than 3:4 gets the full width and a height from its aspect
                    // ratio. For example, a 1920x1080 cover on a 1080px screen becomes 1080x607.
                    if (ratio > (3F / 4F)) {
                        coverLayoutParams.width = UIUtils.getScreenWidth();
                        coverLayoutParams.height = (int) ((float) cover.h / cover.w * coverLayoutParams.width);
                        FrescoLoader.with().url(cover.view_url).resize(coverLayoutParams.width, coverLayoutParams.height).into(wiv_cover);
                    } else { //ratio<=(3/4)
                        // A cover at 3:4 or taller is capped at maxHeight, with its width scaled
                        // to match. For example, a 720x1280 cover on a 1080px screen becomes
                        // 810x1440.
                        coverLayoutParams.width = (int) ((float) cover.w / (float) cover.h * (float) maxHeight);
                        coverLayoutParams.height = maxHeight;
                        FrescoLoader.with().url(cover.view_url).resize(coverLayoutParams.width, coverLayoutParams.height).into(wiv_cover);

                    }
                }
                // The same params object was changed above; setting it again makes the view lay
                // out at the new size.
                wiv_cover.setLayoutParams(coverLayoutParams);
            }
            // The row listener is attached only when the post has at least one video.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PostDetailActivity.open(itemView.getContext(), mPost, false);
                }
            });
        }
    }


    @OnLongClick({R.id.wiv_cover, R.id.ll_badge})
    public boolean onLongClick(View view) {
        showBottom();
        return true;
    }

    /**
     * Fires for both the badge and the cover. The click is reported before the player opens.
     */
    @OnClick({R.id.ll_badge, R.id.wiv_cover})
    public void onClick(View view) {
        ReportManager.getInstance()
                .clickPostVideo(BHUtils.getSimpleName(itemView.getContext()), mPost.pid);
        VideoPlayerActivity.open(itemView.getContext(), mPost);
    }
}
