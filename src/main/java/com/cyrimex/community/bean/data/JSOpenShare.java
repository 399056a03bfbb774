/*
 * Payload with url, title, desc and image strings, each left null when its JSON key is absent.
 */
package com.cyrimex.community.bean.data;

import com.alibaba.fastjson.annotation.JSONField;

public class JSOpenShare implements JSData {

    @JSONField(name = "url")
    public String url;
    @JSONField(name = "title")
    public String title;
    @JSONField(name = "desc")
    public String desc;
    @JSONField(name = "image")
    public String image;
}
