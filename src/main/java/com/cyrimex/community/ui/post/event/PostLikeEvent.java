/*
 * Post id plus action; PostDetailActivity sends 1 to like, 0 to unlike.
 */
package com.cyrimex.community.ui.post.event;

public class PostLikeEvent {
    public String postId;
    public int action;

    public PostLikeEvent(String postId, int action) {
        this.postId = postId;
        this.action = action;
    }
}
