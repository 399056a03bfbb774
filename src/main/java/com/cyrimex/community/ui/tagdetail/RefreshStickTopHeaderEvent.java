/*
 * Carries the pinned posts of a tag's new page; TagDetailListFragment posts it on EventBus after
 * each first-page load.
 */
package com.cyrimex.community.ui.tagdetail;

import com.cyrimex.community.json.post.PostJson;

import java.util.List;

public class RefreshStickTopHeaderEvent {
    public List<PostJson> postJson;

    public RefreshStickTopHeaderEvent(List<PostJson> postJson) {
        this.postJson = postJson;
    }
}
