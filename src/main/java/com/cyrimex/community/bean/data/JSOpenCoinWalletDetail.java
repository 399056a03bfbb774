/*
 * Payload with a ccode string and a closeCurrent flag, which stays false when its key is absent.
 */
package com.cyrimex.community.bean.data;

import com.alibaba.fastjson.annotation.JSONField;

public class JSOpenCoinWalletDetail implements JSData {

    @JSONField(name = "ccode")
    public String ccode;

    @JSONField(name = "closeCurrent")
    public boolean closeCurrent;
}
