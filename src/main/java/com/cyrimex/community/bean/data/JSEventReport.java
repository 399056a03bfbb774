/*
 * Payload holding an event name and its options, the options kept as a raw string.
 */
package com.cyrimex.community.bean.data;

import com.alibaba.fastjson.annotation.JSONField;

public class JSEventReport implements JSData {
    @JSONField(name = "eventName")
    public String eventName;
    @JSONField(name = "options")
    public String options;

}
