/*
 * Payload with tid and xch_pair_id strings and a closeCurrent flag; missing keys leave null or
 * false.
 */
package com.cyrimex.community.bean.data;

import com.alibaba.fastjson.annotation.JSONField;

public class JSOpenQuote implements JSData {
    @JSONField(name = "tid")
    public String tid;
    @JSONField(name = "xch_pair_id")
    public String xch_pair_id;
    @JSONField(name = "closeCurrent")
    public boolean closeCurrent;
}
