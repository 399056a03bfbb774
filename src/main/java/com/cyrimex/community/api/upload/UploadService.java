/*
 * Retrofit interface whose one call POSTs a fastjson object as the request body and emits the
 * parsed token response through an RxJava Observable.
 */
package com.cyrimex.community.api.upload;

import com.alibaba.fastjson.JSONObject;
import com.cyrimex.community.json.upload.UploadTokenJson;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface UploadService {
    @POST("/api/backstage/get_qiniu_tokens")
    Observable<UploadTokenJson> uploadTokens(@Body JSONObject params);
}
