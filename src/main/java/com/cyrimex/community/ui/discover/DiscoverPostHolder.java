/*
 * Binds one post to a square grid cell that shows a thumbnail plus either a badge icon or an
 * image-count label. bind() sizes the thumbnail once per holder and clears whatever a recycled
 * holder showed before. It then picks the image source by post type: the post's own image list,
 * its first video's cover, or the card's image list. It also keeps the post so that a tap opens
 * that post's detail screen.
 */
package com.cyrimex.community.ui.discover;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyrimex.community.R;
import com.cyrimex.community.json.ImageJson;
import com.cyrimex.community.json.post.PostJson;
import com.cyrimex.community.ui.base.BaseViewHolder;
import com.cyrimex.community.ui.post.detail.PostDetailActivity;
import com.cyrimex.community.utils.UIUtils;
import com.cyrimex.community.widget.WebImageView;

public class DiscoverPostHolder extends BaseViewHolder<PostJson> {

  @BindView(R.id.wiv_avatar)
  WebImageView wiv_avatar;
  @BindView(R.id.tv_count)
  TextView     tv_count;
  @BindView(R.id.iv_type)
  ImageView    iv_type;

  /**
   * Cached cell side in pixels; zero means not yet computed, so the layout params are set once per
   * holder and not on every bind.
   */
  private int      width;
  private PostJson mItem;

  public DiscoverPostHolder(View itemView) {super(itemView);}

  public DiscoverPostHolder(ViewGroup viewGroup, int resId) {super(viewGroup, resId);}

  @Override public void bind(final PostJson item, int position) {
    mItem = item;
    if (width == 0) {
      // The side is a third of the screen width plus 30dp, minus 16dp. For example, on a 1080px
      // screen at 3x density: (1080 + 90) / 3 = 390, minus 48 gives a 342px square.
      width = (int) (((UIUtils.getScreenWidth() + UIUtils.dpToPx(2 * 15.0F)) / 3.0F) - UIUtils.dpToPx(16.0F));
      ViewGroup.LayoutParams lp = wiv_avatar.getLayoutParams();
      lp.width = width;
      lp.height = width;
      wiv_avatar.setLayoutParams(lp);
    }
    // A post with no picture shows an empty cell, not the one this holder showed before.
    tv_count.setVisibility(View.INVISIBLE);
    iv_type.setVisibility(View.INVISIBLE);
    wiv_avatar.setImageURI((String) null);
    // The first image decides the badge: image type 1 or 2 shows the gif icon and hides the count.
    // Any other type shows the count only when there is more than one image, so 3 images show "3"
    // and a single image shows nothing.
    if (item.type == 2) {
      if (item.imgs != null && !item.imgs.isEmpty()) {
        ImageJson imageJson = item.imgs.get(0);
        if (imageJson.type == 1 || imageJson.type == 2) {
          tv_count.setVisibility(View.INVISIBLE);
          iv_type.setVisibility(View.VISIBLE);
          iv_type.setImageResource(R.drawable.ic_gif_type);
        } else {
          tv_count.setVisibility(item.imgs.size() == 1 ? View.INVISIBLE : View.VISIBLE);
          iv_type.setVisibility(View.INVISIBLE);
          tv_count.setText(String.valueOf(item.imgs.size()));
        }
        wiv_avatar.setImageURI(imageJson.thumb_url);
      }
    } else if (item.type == 30 || item.type == 32) { // 视频
      tv_count.setVisibility(View.INVISIBLE);
      iv_type.setVisibility(View.VISIBLE);
      iv_type.setImageResource(R.drawable.ic_video_type);
      // The video badge is shown even when there is no video or cover, in which case the thumbnail
      // stays blank from the reset above.
      if (item.videos != null && !item.videos.isEmpty()) {
        if (item.videos.get(0).cover != null) {
          wiv_avatar.setImageURI(item.videos.get(0).cover.thumb_url);
        }
      }
    } else {
      // Every other post type falls back to the card's image list and uses the same badge and
      // count rules as the post's own images.
      if (item.card != null && item.card.img_infos != null && !item.card.img_infos.isEmpty()) {
        ImageJson imageJson = item.card.img_infos.get(0);
        if (imageJson.type == 1 || imageJson.type == 2) {
          tv_count.setVisibility(View.INVISIBLE);
          iv_type.setVisibility(View.VISIBLE);
          iv_type.setImageResource(R.drawable.ic_gif_type);
        } else {
          tv_count.setVisibility(item.card.img_infos.size() == 1 ? View.INVISIBLE : View.VISIBLE);
          iv_type.setVisibility(View.INVISIBLE);
          tv_count.setText(String.valueOf(item.card.img_infos.size()));
        }
        wiv_avatar.setImageURI(imageJson.thumb_url);
      }
    }
  }

  @OnClick(R.id.itemview)
  public void onClick(View view) {
    // mItem holds the post from the latest bind, so a recycled holder opens the post it is
    // currently showing.
    PostDetailActivity.open(itemView.getContext(), mItem.pid, false);
  }
}
