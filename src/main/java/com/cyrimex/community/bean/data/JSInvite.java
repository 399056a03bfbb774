/*
 * Payload holding a code and a url string, bound to the matching JSON keys.
 */
package com.cyrimex.community.bean.data;

import com.alibaba.fastjson.annotation.JSONField;

public class JSInvite implements JSData {

    @JSONField(name = "code")
    public String code;

    @JSONField(name = "url")
    public String url;

}
