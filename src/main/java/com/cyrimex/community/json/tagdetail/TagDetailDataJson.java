/*
 * Wraps the single tag returned by the tag detail call.
 */
package com.cyrimex.community.json.tagdetail;

public class TagDetailDataJson {
    public TagDetailJson tag;
}
