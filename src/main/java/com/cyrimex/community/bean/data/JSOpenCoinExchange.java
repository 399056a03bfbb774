/*
 * Payload with a closeCurrent flag and two strings, from_ccode and to_ccode; a missing
 * closeCurrent key leaves it false.
 */
package com.cyrimex.community.bean.data;

import com.alibaba.fastjson.annotation.JSONField;

public class JSOpenCoinExchange implements JSData {

    @JSONField(name = "closeCurrent")
    public boolean closeCurrent;

    @JSONField(name = "from_ccode")
    public String from_ccode;

    @JSONField(name = "to_ccode")
    public String to_ccode;
}
