/*
 * Keeps read post ids in memory, loaded once from the common preferences on first use. setRead
 * changes only memory until saveCache writes the ids back.
 */
package com.cyrimex.community.utils;

import java.util.HashSet;
import java.util.Set;

/**
 * The ids of the posts the user has opened, kept in the common preferences.
 */
public class PostReadUtil {
    private static final String KEY = "key_read_posts";
    private static PostReadUtil sInstance;
    private final Set<String> readPids;

    private PostReadUtil() {
        // Copied into a new HashSet because the set getStringSet returns must not be modified.
        readPids = new HashSet<>(AppInstances.getCommonPreference().getStringSet(KEY, new HashSet<String>()));
    }

    public static PostReadUtil getInstance() {
        if (sInstance == null) {
            sInstance = new PostReadUtil();
        }
        return sInstance;
    }

    public boolean isRead(String pid) {
        return readPids.contains(pid);
    }

    public void setRead(String pid) {
        readPids.add(pid);
    }

    public void saveCache() {
        // Written as a fresh copy; apply saves it in the background.
        AppInstances.getCommonPreference().edit().putStringSet(KEY, new HashSet<>(readPids)).apply();
    }
}
