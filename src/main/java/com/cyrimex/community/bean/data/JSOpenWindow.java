/*
 * Payload with url and external strings and two boolean flags. Unlike the flags, external is typed
 * as a String.
 */
package com.cyrimex.community.bean.data;

import com.alibaba.fastjson.annotation.JSONField;

public class JSOpenWindow implements JSData{
    @JSONField(name = "url")
    public String url;
    @JSONField(name = "external")
    public String external;
    @JSONField(name = "closeCurrent")
    public boolean closeCurrent;
    @JSONField(name = "need_user_info")
    public boolean need_user_info;
}
