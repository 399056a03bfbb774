// Stand-in for com.zhihu.matisse.ResultItem (a modified Matisse picker): one picked media file.
package com.zhihu.matisse;

public class ResultItem {
    public long id;
    public String path;
    public String mimeType;
    public String thumbnailPath;
    public int width, height;
    public long duration;
    public int rotate;

    public ResultItem() {
    }

    public ResultItem(long id, String path, String mimeType, String thumbnailPath, int width, int height) {
        this.id = id;
        this.path = path;
        this.mimeType = mimeType;
        this.thumbnailPath = thumbnailPath;
        this.width = width;
        this.height = height;
    }
}
