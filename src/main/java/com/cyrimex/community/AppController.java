/*
 * Sets up the app process: after the base class starts, it initialises Fresco and foreground
 * tracking, then restores the last saved config from the common preferences into
 * AppInstances.configJson, so readers have a value before any new fetch.
 */
package com.cyrimex.community;

import android.text.TextUtils;

import cn.xiaochuankeji.appbase.BaseApplication;

import com.alibaba.fastjson.JSON;
import com.cyrimex.community.json.config.ConfigJson;
import com.cyrimex.community.utils.AppInstances;
import com.cyrimex.community.utils.ForegroundCallbacks;
import com.facebook.drawee.backends.pipeline.Fresco;

public class AppController extends BaseApplication {
    public static AppController getInstance() {
        return (AppController) getAppContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
        ForegroundCallbacks.init(this);
        // The last config fetched is the one in force until MainActivity fetches a new one.
        String config = AppInstances.getCommonPreference().getString("key_config", null);
        // A missing or empty saved string leaves configJson unchanged.
        if (!TextUtils.isEmpty(config)) {
            AppInstances.configJson = JSON.parseObject(config, ConfigJson.class);
        }
    }
}
