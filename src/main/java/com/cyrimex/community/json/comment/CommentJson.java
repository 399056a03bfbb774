package com.cyrimex.community.json.comment;

import com.cyrimex.community.json.ImageJson;
import com.cyrimex.community.json.MemberJson;
import com.cyrimex.community.json.post.PostJson;

import java.util.List;

public class CommentJson {
    public String cid;
    public String pid;
    public String text;
    public long ct;
    public int likes;
    public MemberJson user;
    public List<ImageJson> imgs;
    /** Client-side rows of the post detail list: the atlas item or the post this row shows. */
    public ImageJson atlasItemJson;
    public PostJson postJson;
}
