/*
 * Holds the signed-in account for the whole app. getAccount loads it lazily from the common
 * preferences as JSON, and setAccount replaces it, saves it and posts LoginStateChangeEvent on the
 * default EventBus.
 */
package com.cyrimex.community.accont;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cyrimex.community.ui.auth.LoginStateChangeEvent;
import com.cyrimex.community.utils.AppInstances;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps the one account in the common preferences under "key_account".
 */
public class AccountManager {
    private static final String KEY_ACCOUNT = "key_account";
    private static AccountManager sInstance;
    private AccountImpl account;

    public static AccountManager getInstance() {
        if (sInstance == null) {
            sInstance = new AccountManager();
        }
        return sInstance;
    }

    public AccountImpl getAccount() {
        if (account == null) {
            String json = AppInstances.getCommonPreference().getString(KEY_ACCOUNT, null);
            // With nothing saved, a new AccountImpl is used: guest is true and id is 0, so getId
            // returns "0".
            account = TextUtils.isEmpty(json) ? new AccountImpl() : JSON.parseObject(json, AccountImpl.class);
        }
        return account;
    }

    public String getId() {
        return String.valueOf(getAccount().getUserId());
    }

    public void setAccount(AccountImpl account) {
        // The field is set before saving, so getAccount returns the new account without rereading
        // the preferences.
        this.account = account;
        AppInstances.getCommonPreference().edit().putString(KEY_ACCOUNT, JSON.toJSONString(account)).apply();
        EventBus.getDefault().post(new LoginStateChangeEvent());
    }
}
