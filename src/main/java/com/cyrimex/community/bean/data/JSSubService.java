/*
 * Payload with two ints, sub_type and sub_status, both 0 when absent, plus a raw args string.
 */
package com.cyrimex.community.bean.data;

import com.alibaba.fastjson.annotation.JSONField;

public class JSSubService implements JSData {

    @JSONField(name = "sub_type")
    public int sub_type;

    @JSONField(name = "sub_status")
    public int sub_status;

    @JSONField(name = "args")
    public String args;
}
