/*
 * Share payload with an int type plus url, title, desc and image strings; code_url and raw_url
 * keep their snake_case JSON names as Java field names.
 */
package com.cyrimex.community.bean.data;

import com.alibaba.fastjson.annotation.JSONField;

public class JSGlobalShare implements JSData {
    @JSONField(name = "type")
    public int type;
    @JSONField(name = "code_url")
    public String code_url;
    @JSONField(name = "url")
    public String url;
    @JSONField(name = "title")
    public String title;
    @JSONField(name = "desc")
    public String desc;
    @JSONField(name = "image")
    public String image;
    @JSONField(name = "raw_url")
    public String raw_url;
}
