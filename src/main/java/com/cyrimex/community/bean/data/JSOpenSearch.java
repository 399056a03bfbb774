/*
 * Payload with a word string and a closeCurrent flag, which is false when absent.
 */
package com.cyrimex.community.bean.data;

import com.alibaba.fastjson.annotation.JSONField;

public class JSOpenSearch implements JSData {

    @JSONField(name = "word")
    public String word;

    @JSONField(name = "closeCurrent")
    public boolean closeCurrent;

}
