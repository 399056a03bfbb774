/*
 * Payload with key and value strings, both null when their JSON keys are absent.
 */
package com.cyrimex.community.bean.data;

import com.alibaba.fastjson.annotation.JSONField;

public class JSSetGetDB implements JSData {

    @JSONField(name = "key")
    public String key;

    @JSONField(name = "value")
    public String value;

}
