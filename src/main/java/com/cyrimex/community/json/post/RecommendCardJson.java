/*
 * The users and tags returned by the recommendation card call.
 */
package com.cyrimex.community.json.post;

import com.cyrimex.community.json.RecListJson;

import java.util.List;

public class RecommendCardJson {
    public List<RecListJson> list;
}
