package com.cyrimex.community.json.tag;

import com.cyrimex.community.json.BaseTagJson;

import java.util.List;

/**
 * A row of the tag tab: 1 = followed tags (list), 2 = title, 3 = a hot tag (the inherited fields).
 */
public class DiscoverJson extends BaseTagJson {
    public int type;
    public List<BaseTagJson> list;
}
