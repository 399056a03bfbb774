/*
 * Payload holding a single text string, bound to the JSON key text.
 */
package com.cyrimex.community.bean.data;

import com.alibaba.fastjson.annotation.JSONField;

public class JSToast implements JSData {

    @JSONField(name = "text")
    public String text;

}
