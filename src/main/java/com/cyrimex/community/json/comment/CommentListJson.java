/*
 * One page of comments, with a cursor and a has_more flag.
 */
package com.cyrimex.community.json.comment;

import java.util.List;

public class CommentListJson {
    public String cursor;
    public boolean has_more;
    public List<CommentJson> list;
}
