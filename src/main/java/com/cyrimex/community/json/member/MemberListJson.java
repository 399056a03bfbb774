/*
 * One page of users, as returned for a post's likers.
 */
package com.cyrimex.community.json.member;

import com.cyrimex.community.json.MemberJson;

import java.util.List;

public class MemberListJson {
    public String cursor;
    public boolean has_more;
    public List<MemberJson> list;
}
