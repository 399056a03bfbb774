/*
 * Event carrying one PostJson, set by the constructor and read through its field.
 */
package com.cyrimex.community.ui.post.event;

import com.cyrimex.community.json.post.PostJson;

public class InsertTagDetailEvent {
    public PostJson postJson;

    public InsertTagDetailEvent(PostJson postJson) {
        this.postJson = postJson;
    }
}
