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
    /** The viewer's vote: 1 liked, -1 disliked, 0 none. */
    public int liked;
    /** The comments this one replies to, nearest first. */
    public List<CommentJson> ori_comments;
    /** Client-side rows of the post detail list: the atlas item or the post this row shows. */
    public ImageJson atlasItemJson;
    public PostJson postJson;
}
