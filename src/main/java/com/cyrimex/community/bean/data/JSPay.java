/*
 * Fields bound to JSON keys; unlike its neighbours it does not implement JSData, and the key
 * package maps to packageStr because package is a Java keyword.
 */
package com.cyrimex.community.bean.data;

import com.alibaba.fastjson.annotation.JSONField;

public class JSPay {

    @JSONField(name = "ts")
    public long ts;
    @JSONField(name = "app_id")
    public String app_id;
    @JSONField(name = "package")
    public String packageStr;
    @JSONField(name = "sign")
    public String sign;
}
