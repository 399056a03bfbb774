/*
 * Payload holding a single text string, null when its key is absent.
 */
package com.cyrimex.community.bean.data;

import com.alibaba.fastjson.annotation.JSONField;

public class JSSetTitle implements JSData {
    @JSONField(name = "text")
    public String text;
}
