/*
 * Receives a video upload's outcome: a list of VideoJson results, or a failure.
 */
package com.cyrimex.community.upload;

import com.cyrimex.community.json.post.VideoJson;

import java.util.List;

public interface UploadVideoFinishCallback {
    void onUploadSuccess(List<VideoJson> list);

    void onUploadFailed();
}
