/*
 * The list of tags returned by the followed-tags call.
 */
package com.cyrimex.community.json.folllow;

import com.cyrimex.community.json.BaseTagJson;

import java.util.List;

public class FollowMyTagListJson {
    public List<BaseTagJson> list;
}
