package com.cyrimex.community.utils;

// SKELETON: signatures for other areas; the owner writes the bodies.
public class ShareUtil {

    public static void downloadImage(String url, Object callback) {
    }
}
