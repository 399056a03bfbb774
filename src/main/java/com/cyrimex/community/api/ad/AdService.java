/*
 * Declares two POST calls without a body that return banner lists, one general and one for tags.
 */
package com.cyrimex.community.api.ad;

import com.cyrimex.community.json.ad.BannerDataJson;

import retrofit2.http.POST;

import rx.Observable;

public interface AdService {
    @POST("/api/ad/banner")
    Observable<BannerDataJson> banner();

    @POST("/api/ad/tag_banner")
    Observable<BannerDataJson> tagBanner();
}
