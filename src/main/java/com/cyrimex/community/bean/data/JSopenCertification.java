/*
 * Payload carrying only closeCurrent, which stays false when its key is missing.
 */
package com.cyrimex.community.bean.data;

import com.alibaba.fastjson.annotation.JSONField;

public class JSopenCertification implements JSData {


    @JSONField(name = "closeCurrent")
    public boolean closeCurrent;

}
