/*
 * Hashes text with MD5 through Util, returning the digest as hex.
 */
package com.cyrimex.community.utils;

public class StringUtil {

    public static String toMD5Hex(String text) {
        return Util.digestHex("MD5", text);
    }
}
