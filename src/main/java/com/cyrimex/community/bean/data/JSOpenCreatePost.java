/*
 * Payload with a closeCurrent flag and an int mode; absent keys leave false and 0.
 */
package com.cyrimex.community.bean.data;

import com.alibaba.fastjson.annotation.JSONField;

public class JSOpenCreatePost implements JSData {

    @JSONField(name = "closeCurrent")
    public boolean closeCurrent;
    @JSONField(name = "mode")
    public int mode;
}
