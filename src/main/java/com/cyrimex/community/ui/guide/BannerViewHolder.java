/*
 * Builds and fills one page of the banner carousel. createView inflates the item layout and sets
 * the cover's height to ratio times the usable screen width, and it must run before onBind because
 * it assigns wiv_cover. onBind loads the banner image into that cover and sets a click that
 * reports the banner and opens its scheme URL.
 */
package com.cyrimex.community.ui.guide;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.xiaochuan.image.loader.FrescoLoader;

import com.cyrimex.community.R;
import com.cyrimex.community.json.ad.BannerJson;
import com.cyrimex.community.utils.OpenActivityUtils;
import com.cyrimex.community.utils.UIUtils;
import com.cyrimex.community.utils.analytics.ReportManager;
import com.cyrimex.community.widget.WebImageView;
import com.cyrimex.community.widget.mzbanner.holder.MZViewHolder;

public class BannerViewHolder implements MZViewHolder<BannerJson> {

    private WebImageView wiv_cover;
    /**
     * Height-to-width factor used by both createView and onBind; the default 0.25 makes the cover
     * a quarter as tall as it is wide.
     */
    private float ratio = 0.25f;

    public BannerViewHolder() {
        this.ratio = 0.25f;
    }

    public BannerViewHolder(float ratio) {
        this.ratio = ratio;
    }

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_banner, null);
        wiv_cover = view.findViewById(R.id.wiv_cover);
        ViewGroup.LayoutParams layoutParams = wiv_cover.getLayoutParams();
        // Usable width is the screen minus 32dp; on a 1080px screen where 32dp is 96px, (1080 -
        // 96) * 0.25 = 246px, truncated by the int cast.
        layoutParams.height = (int) ((UIUtils.getScreenWidth() - UIUtils.dpToPx(32)) * ratio);
        wiv_cover.setLayoutParams(layoutParams);
        return view;
    }

    @Override
    public void onBind(final Context context, int position, final BannerJson data) {
        // Decodes at 90% of the screen width with the same ratio, so 1080px gives a 972 x 243
        // bitmap with 8dp rounded corners.
        FrescoLoader.with().url(data.img_url)
                .resize((int) (UIUtils.getScreenWidth()*0.9), (int) (UIUtils.getScreenWidth()*0.9*ratio))
                .cornersRadius(UIUtils.dpToPx(8))
                .into(wiv_cover);

        wiv_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A banner with no scheme_url is not clickable in effect: nothing is reported or
                // opened.
                if (!TextUtils.isEmpty(data.scheme_url)) {
                    // The report id falls back to the scheme URL when the banner has no bid.
                    String bid = TextUtils.isEmpty(data.bid)?data.scheme_url:data.bid;
                    ReportManager.getInstance().clickBanner(bid);
                    Uri uri = Uri.parse(data.scheme_url);
                    OpenActivityUtils.handleUri(context, uri, false);
                }
            }
        });
    }
}
