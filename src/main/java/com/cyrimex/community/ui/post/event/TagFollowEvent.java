/*
 * Event pairing a tid with an int follow value, both set by the constructor.
 */
package com.cyrimex.community.ui.post.event;

public class TagFollowEvent {
    public String tid;
    public int follow;

    public TagFollowEvent(String tid, int follow) {
        this.tid = tid;
        this.follow = follow;
    }
}
