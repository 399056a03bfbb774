/*
 * Two opening-ad image fields with start and end timestamps.
 */
package com.cyrimex.community.json.config;

public class OpenAdJson {
    public String img_short;
    public String img_long;
    public long start_ts;
    public long end_ts;
}
