/*
 * Event carrying a deleted post; PostDetailActivity closes on a matching pid.
 */
package com.cyrimex.community.ui.post.event;

import com.cyrimex.community.json.post.PostJson;

public class DeletePostEvent {
    public PostJson postJson;

    public DeletePostEvent(PostJson postJson) {
        this.postJson = postJson;
    }
}
