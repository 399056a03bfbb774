/*
 * Wraps the banner list returned by both AdService calls.
 */
package com.cyrimex.community.json.ad;

import java.util.List;

public class BannerDataJson {
    public List<BannerJson> list;
}
