/*
 * Public holder for a time range, a time, a price and a list of posts.
 */
package com.cyrimex.community.bean;

import com.cyrimex.community.json.post.PostJson;

import java.util.List;

public class MarketFlashInfo {
    public long startTime;
    public long endTime;
    /**
     * Starts at -1, while every other field starts at 0 or null.
     */
    public int index = -1;
    public long time;
    public float price;
    public List<PostJson> list;
}
