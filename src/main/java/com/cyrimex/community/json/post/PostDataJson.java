/*
 * Recommended posts with has_more but no cursor, unlike PostListJson.
 */
package com.cyrimex.community.json.post;

import java.util.List;

public class PostDataJson {
    public boolean has_more;
    public List<PostJson> list;
}
