/*
 * One recommended item: a content_type with either a user or a tag.
 */
package com.cyrimex.community.json;

public class RecListJson {
    public int content_type;
    public MemberJson user;
    public BaseTagJson tag;
}
