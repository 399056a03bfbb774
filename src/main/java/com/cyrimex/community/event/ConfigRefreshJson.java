/*
 * Wraps one ConfigJson in an event object for passing to listeners.
 */
package com.cyrimex.community.event;

import com.cyrimex.community.json.config.ConfigJson;

public class ConfigRefreshJson {
    public ConfigJson configJson;

    public ConfigRefreshJson(ConfigJson configJson) {
        this.configJson = configJson;
    }
}
