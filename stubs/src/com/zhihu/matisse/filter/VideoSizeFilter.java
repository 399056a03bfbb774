// Stand-in for com.zhihu.matisse.filter.VideoSizeFilter (a modified Matisse picker): refuses videos
// over a file size or a duration.
package com.zhihu.matisse.filter;

import com.zhihu.matisse.ResultItem;

import java.io.File;

public class VideoSizeFilter extends Filter {
    private final long mMaxBytes, mMaxDurationMs;

    public VideoSizeFilter(long maxBytes, long maxDurationMs) {
        mMaxBytes = maxBytes;
        mMaxDurationMs = maxDurationMs;
    }

    @Override
    public boolean accept(ResultItem item) {
        return item.mimeType == null || !item.mimeType.startsWith("video/")
                || (new File(item.path).length() <= mMaxBytes && item.duration <= mMaxDurationMs);
    }
}
