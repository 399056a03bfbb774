/*
 * Event carrying one uid string, set once by its constructor.
 */
package com.cyrimex.community.ui.post.event;

public class UserFollowEvent {
    public String uid;

    public UserFollowEvent(String uid) {
        this.uid = uid;
    }
}
