/*
 * Receives a batch upload's outcome: the uploaded object keys in list order, or a failure.
 */
package com.cyrimex.community.upload;

import com.alibaba.fastjson.JSONArray;

public interface UploadFinishCallback {
    void onUploadSuccess(JSONArray keys);

    void onUploadFailed();
}
