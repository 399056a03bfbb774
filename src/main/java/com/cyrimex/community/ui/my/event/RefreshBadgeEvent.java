/*
 * An empty signal event; receiving it makes MeFragment re-read and redraw the account and count.
 */
package com.cyrimex.community.ui.my.event;

public class RefreshBadgeEvent {
}
