/*
 * Payload with text and scheme strings, bound to JSON keys of the same names.
 */
package com.cyrimex.community.bean.data;

import com.alibaba.fastjson.annotation.JSONField;

public class JSSetBtn implements JSData {
    @JSONField(name = "text")
    public String text;
    @JSONField(name = "scheme")
    public String scheme;
}
