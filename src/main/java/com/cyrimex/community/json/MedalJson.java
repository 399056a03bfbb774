/*
 * Holds a single URL for one entry of MemberJson.medals.
 */
package com.cyrimex.community.json;

public class MedalJson {
    public String url;
}
