/*
 * Event with no fields; posting an instance is the whole message.
 */
package com.cyrimex.community.ui.post.event;

public class HomeRefreshEvent {
}
