/*
 * An image and a scheme string, held by the daily_open_toast config field.
 */
package com.cyrimex.community.json.config;

public class DailyJson {
    public String img;
    public String scheme;
}
