/*
 * Holds a list of RecListJson recommendation entries.
 */
package com.cyrimex.community.json.member;

import com.cyrimex.community.json.RecListJson;

import java.util.List;

public class MemberTagJson {
    public List<RecListJson> recListJsons;
}
