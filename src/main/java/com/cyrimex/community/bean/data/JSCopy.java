/*
 * Payload whose JSON key text fills the Java field named code.
 */
package com.cyrimex.community.bean.data;

import com.alibaba.fastjson.annotation.JSONField;

public class JSCopy implements JSData {

    @JSONField(name = "text")
    public String code;

}
