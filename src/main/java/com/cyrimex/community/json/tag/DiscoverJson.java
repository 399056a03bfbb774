package com.cyrimex.community.json.tag;

import com.cyrimex.community.json.BaseTagJson;
import com.cyrimex.community.json.post.PostJson;

import java.util.List;

/**
 * A row of the tag tab: 1 = followed tags (list), 2 = title (name, if set), 3 = a hot tag (the
 * inherited fields) with a few of its posts.
 */
public class DiscoverJson extends BaseTagJson {
    public int type;
    public List<BaseTagJson> list;
    public List<PostJson> posts;
}
