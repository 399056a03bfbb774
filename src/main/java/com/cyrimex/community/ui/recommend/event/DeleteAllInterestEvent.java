/*
 * Carries no data; it is posted when a card's last recommended entry is dismissed.
 */
package com.cyrimex.community.ui.recommend.event;

public class DeleteAllInterestEvent {
    public DeleteAllInterestEvent() {
    }
}
