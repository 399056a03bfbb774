/*
 * Payload carrying only closeCurrent, which is false when its key is absent.
 */
package com.cyrimex.community.bean.data;

import com.alibaba.fastjson.annotation.JSONField;

public class JSOpenWallet implements JSData {

    @JSONField(name = "closeCurrent")
    public boolean closeCurrent;
}
