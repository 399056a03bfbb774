/*
 * Interface whose two constants are fixed JSON replies, with ret set to -1 for failure and 1 for
 * success.
 */
package com.cyrimex.community.bean.data;

public interface JSData {
    String FAILURE = "{\"ret\":-1}";
    String SUCCESS = "{\"ret\":1}";
}
