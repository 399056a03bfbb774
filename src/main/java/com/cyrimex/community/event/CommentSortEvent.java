/*
 * Carries a comment sort value and a flag as an event.
 */
package com.cyrimex.community.event;

public class CommentSortEvent {
    public int sort;
    public boolean flag;

    public CommentSortEvent(int sort, boolean flag) {
        this.sort = sort;
        this.flag = flag;
    }
}
