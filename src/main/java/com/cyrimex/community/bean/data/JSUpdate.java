/*
 * Payload with url and text strings, each null when its key is absent.
 */
package com.cyrimex.community.bean.data;

import com.alibaba.fastjson.annotation.JSONField;

public class JSUpdate implements JSData {

    @JSONField(name = "url")
    public String url;
    @JSONField(name = "text")
    public String text;
}
