package com.cyrimex.community.utils;

import java.security.MessageDigest;

public class StringUtil {

    public static String toMD5Hex(String text) {
        try {
            return Util.hex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
