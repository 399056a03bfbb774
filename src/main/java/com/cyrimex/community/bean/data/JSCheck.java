/*
 * Payload with a single name field, plus a static list of supported names that is filled once when
 * the class loads. The list holds 33 entries in insertion order, and every instance shares it.
 */
package com.cyrimex.community.bean.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class JSCheck implements JSData {
    @JSONField(name = "name")
    public String name;
    /**
     * Static and public, so one list serves all instances; it is a mutable ArrayList, so any code
     * may add or remove entries at run time, and membership tests see those changes.
     */
    public static List<String> SUPPORT = new ArrayList<>();

    static {
        SUPPORT.add("browseImages");
        SUPPORT.add("openTag");
        SUPPORT.add("openPost");
        SUPPORT.add("openUser");
        SUPPORT.add("openShare");
        SUPPORT.add("shareInviteCode");
        SUPPORT.add("addToClipboard");
        SUPPORT.add("toast");
        SUPPORT.add("getDeviceInfo");
        SUPPORT.add("openCreatePost");
        SUPPORT.add("openWindow");
        SUPPORT.add("closeWindow");
        SUPPORT.add("openSearch");
        SUPPORT.add("globalShare");
        SUPPORT.add("checkHandler");
        SUPPORT.add("showUpgrade");
        SUPPORT.add("openWallet");
        SUPPORT.add("openPVTWallet");
        SUPPORT.add("onRecaptcha");
        SUPPORT.add("requestLoginInfo");
        SUPPORT.add("setTextButton");
        SUPPORT.add("getTimezone");
        SUPPORT.add("openCoinWalletDetail");
        SUPPORT.add("openCoinExchange");
        SUPPORT.add("eventReport");
        SUPPORT.add("openPage");
        SUPPORT.add("setWebTitle");
        SUPPORT.add("subWSService");
        SUPPORT.add("requestPayment");
        SUPPORT.add("requestInitUser");
        SUPPORT.add("requestPreparePayment");
        SUPPORT.add("getDBItem");
        SUPPORT.add("setDBItem");
    }
}
