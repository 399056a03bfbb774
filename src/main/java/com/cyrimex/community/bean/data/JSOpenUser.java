/*
 * Payload with a uid string and a closeCurrent flag, which defaults to false.
 */
package com.cyrimex.community.bean.data;

import com.alibaba.fastjson.annotation.JSONField;

public class JSOpenUser implements JSData {

    @JSONField(name = "uid")
    public String uid;

    @JSONField(name = "closeCurrent")
    public boolean closeCurrent;
}
