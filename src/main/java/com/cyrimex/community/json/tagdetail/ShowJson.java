/*
 * Declares an empty class; TagDetailJson.bcc_shows holds a list of them.
 */
package com.cyrimex.community.json.tagdetail;

public class ShowJson {
}
