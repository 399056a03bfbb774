/*
 * Holds process-wide app data in static fields: the platform config and the member info. It also
 * lazily creates a shared preferences file named by kCommonPreference and an image pipeline
 * executor supplier sized to the processor count. Per-user preferences are looked up fresh on each
 * call from the current account's user id.
 */
package com.cyrimex.community.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.xiaochuankeji.appbase.BaseApplication;

import com.facebook.imagepipeline.core.DefaultExecutorSupplier;
import com.cyrimex.community.accont.AccountImpl;
import com.cyrimex.community.accont.AccountManager;
import com.cyrimex.community.json.MemberJson;
import com.cyrimex.community.json.config.ConfigJson;

/**
 * 在这里储存app常用的一些数据
 */
public class AppInstances {
    //所有平台的配置
    public static ConfigJson configJson = new ConfigJson();
    //用户信息
    public static MemberJson memberJson = new MemberJson();

    //App配置信息
    private static final String kCommonPreference = "common";
    /**
     * Created on the first getCommonPreference call and reused afterwards.
     */
    private static SharedPreferences commonPreference;

    /**
     * Created on first call.
     */
    public static SharedPreferences getCommonPreference() {
        if (commonPreference == null) {
            commonPreference = BaseApplication.getAppContext().getSharedPreferences(kCommonPreference, Context.MODE_PRIVATE);
        }
        return commonPreference;
    }

    //用户配置信息
    public static SharedPreferences getUserPreference() {
        AccountImpl account = AccountManager.getInstance().getAccount();
        // Looked up on every call, so after an account change the next call returns that user's
        // file; user id 42 gives the file "spref42".
        return BaseApplication.getAppContext().getSharedPreferences("spref" + account.getUserId(), Context.MODE_PRIVATE);
    }


    //线程池
    private static DefaultExecutorSupplier poolExecutor;

    public static DefaultExecutorSupplier getPoolExecutor() {
        if (poolExecutor == null) {
            // Created once on first use, with the thread count taken from availableProcessors,
            // e.g. 8 on an eight-core device.
            poolExecutor = new DefaultExecutorSupplier(Runtime.getRuntime().availableProcessors());
        }
        return poolExecutor;
    }
}
