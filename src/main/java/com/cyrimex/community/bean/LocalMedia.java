package com.cyrimex.community.bean;

/**
 * A picked media file as the app keeps it. type: 1 video, 2 image.
 */
public class LocalMedia {
    public int mediaID;
    public String path;
    public String mimeType;
    public int width;
    public int height;
    public int type;
}
