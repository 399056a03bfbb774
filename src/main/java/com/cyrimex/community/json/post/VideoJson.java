/*
 * One video's URL, duration and cover image.
 */
package com.cyrimex.community.json.post;

import com.cyrimex.community.json.ImageJson;

public class VideoJson {
    public String url;
    public int duration;
    public ImageJson cover;
}
