/*
 * One ad banner, compared by value. equals matches all three fields with null-safe
 * TextUtils.equals, and hashCode hashes the same three, so equal banners hash alike in sets and
 * maps.
 */
package com.cyrimex.community.json.ad;

import android.text.TextUtils;

public class BannerJson {
    public String bid;
    public String img_url;
    public String scheme_url;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BannerJson)) return false;
        BannerJson b = (BannerJson) o;
        return TextUtils.equals(bid, b.bid) && TextUtils.equals(img_url, b.img_url) && TextUtils.equals(scheme_url, b.scheme_url);
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(new Object[]{bid, img_url, scheme_url});
    }
}
