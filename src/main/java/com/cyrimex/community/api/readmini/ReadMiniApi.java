/*
 * Declares an empty public class with no fields or methods.
 */
package com.cyrimex.community.api.readmini;

public class ReadMiniApi {
}
