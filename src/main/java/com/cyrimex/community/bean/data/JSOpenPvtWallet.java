/*
 * Payload carrying only closeCurrent, which is false when its JSON key is missing.
 */
package com.cyrimex.community.bean.data;

import com.alibaba.fastjson.annotation.JSONField;

public class JSOpenPvtWallet implements JSData {
    @JSONField(name = "closeCurrent")
    public boolean closeCurrent;
}
