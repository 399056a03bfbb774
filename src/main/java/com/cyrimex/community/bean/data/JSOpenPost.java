/*
 * Payload with pid and cid strings and a closeCurrent flag that defaults to false.
 */
package com.cyrimex.community.bean.data;

import com.alibaba.fastjson.annotation.JSONField;

public class JSOpenPost implements JSData {

    @JSONField(name = "pid")
    public String pid;

    @JSONField(name = "closeCurrent")
    public boolean closeCurrent;

    @JSONField(name = "cid")
    public String cid;
}
