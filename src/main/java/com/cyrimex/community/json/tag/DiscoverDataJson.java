/*
 * One page of tag-tab rows, with a cursor and a has_more flag.
 */
package com.cyrimex.community.json.tag;

import java.util.List;

public class DiscoverDataJson {
    public String cursor;
    public boolean has_more;
    public List<DiscoverJson> list;
}
