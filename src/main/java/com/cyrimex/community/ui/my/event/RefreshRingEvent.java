/*
 * Carries the badge counts from MsgFragment's refresh to any subscriber on the event bus.
 */
package com.cyrimex.community.ui.my.event;

import com.cyrimex.community.json.my.BadgeJson;

public class RefreshRingEvent {
    public BadgeJson badgeJson;

    public RefreshRingEvent(BadgeJson badgeJson) {
        this.badgeJson = badgeJson;
    }
}
