/*
 * Holds a string id and an integer type for an event-bus message.
 */
package com.cyrimex.community.ui.recommend.event;

public class InterestDeleteEvent {
    public String id;
    public int type;

    public InterestDeleteEvent(String id,int type) {
        this.id = id;
        this.type = type;
    }
}
