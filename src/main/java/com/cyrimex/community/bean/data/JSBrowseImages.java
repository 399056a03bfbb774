/*
 * JSData payload carrying an image list and an int position, bound to the JSON keys imgs and
 * index.
 */
package com.cyrimex.community.bean.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.cyrimex.community.json.ImageJson;

import java.util.List;

public class JSBrowseImages implements JSData {
    @JSONField(name = "imgs")
    public List<ImageJson> imgs;
    @JSONField(name = "index")
    public int index;
}
