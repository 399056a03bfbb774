/*
 * Event carrying one int index, set once by its constructor.
 */
package com.cyrimex.community.ui.post.event;

public class ClearRedCircleEvent {
    public int index;

    public ClearRedCircleEvent(int index) {
        this.index = index;
    }
}
