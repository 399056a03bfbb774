/*
 * Event that carries a post id and a PostJson, both set together by its constructor.
 */
package com.cyrimex.community.event;

import com.cyrimex.community.json.post.PostJson;

public class RefreshRecEvent {
    public String pid;
    public PostJson postJson;

    public RefreshRecEvent(String pid, PostJson postJson) {
        this.pid = pid;
        this.postJson = postJson;
    }
}
