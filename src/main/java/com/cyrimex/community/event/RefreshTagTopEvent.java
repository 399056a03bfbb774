/*
 * An event with no data; its type alone is the signal.
 */
package com.cyrimex.community.event;

public class RefreshTagTopEvent {
}
