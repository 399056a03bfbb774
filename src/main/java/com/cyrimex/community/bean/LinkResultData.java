/*
 * Public holder for a title, description and image URL, all initially null.
 */
package com.cyrimex.community.bean;

public class LinkResultData {
    public String title;
    public String description;
    public String imgUrl;
}
