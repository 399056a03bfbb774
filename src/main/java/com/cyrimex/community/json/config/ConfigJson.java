/*
 * Server config, restored at startup from the JSON saved under key_config.
 */
package com.cyrimex.community.json.config;

public class ConfigJson {
    public UpdateJson update;
    public OpenAdJson open_ad;
    public String share_image;
    public boolean mission_box;
    public boolean android_in_review;
    public DailyJson daily_open_toast;
}
