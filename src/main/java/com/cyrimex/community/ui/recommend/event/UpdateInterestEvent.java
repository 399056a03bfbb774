/*
 * Carries the adapter index of an entry whose dismissal the server accepted; the index can be -1.
 */
package com.cyrimex.community.ui.recommend.event;

public class UpdateInterestEvent {

    public int position;

    public UpdateInterestEvent(int position) {
        this.position = position;
    }
}
