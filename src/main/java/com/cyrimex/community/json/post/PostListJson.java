/*
 * One page of posts, with a cursor and a has_more flag.
 */
package com.cyrimex.community.json.post;

import java.util.List;

public class PostListJson {
    public String cursor;
    public boolean has_more;
    public List<PostJson> list;
}
