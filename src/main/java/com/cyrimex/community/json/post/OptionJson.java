/*
 * The text of one vote option, an entry of PostJson.options.
 */
package com.cyrimex.community.json.post;

public class OptionJson {
    public String text;
}
