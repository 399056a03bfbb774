/*
 * Integer counts returned by the badge call, one per field.
 */
package com.cyrimex.community.json.my;

public class BadgeJson {
    public int wallet_changed;
    public int new_likes_to_me;
    public int new_cmt_to_me;
    public int new_notices_to_me;
    public int new_rec_post;
}
