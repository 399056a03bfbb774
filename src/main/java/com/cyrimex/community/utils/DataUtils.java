/*
 * Helpers that find a post by pid and strip out of a freshly loaded page the items an adapter
 * already shows.
 */
package com.cyrimex.community.utils;

import com.cyrimex.community.json.BaseTagJson;
import com.cyrimex.community.json.post.PostJson;
import com.cyrimex.community.json.tag.DiscoverJson;
import com.cyrimex.community.ui.discover.DiscoverAdapter;
import com.cyrimex.community.ui.recommend.PostAdapter;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DataUtils {

    /** Data index of the post with this pid, or -1. */
    public static int findPostPositionByPid(List<PostJson> list, String pid) {
        // A null pid or null list ends the loop at once, giving -1.
        for (int i = 0; pid != null && list != null && i < list.size(); i++) {
            if (pid.equals(list.get(i).pid)) {
                return i;
            }
        }
        return -1;
    }

    /** Drops from {@code list} the posts the adapter already holds. */
    public static void removeDup(PostAdapter adapter, List<PostJson> list) {
        if (list == null) {
            return;
        }
        // Pids already in the adapter go into a set, so each item of the new list is checked in
        // constant time.
        Set<String> pids = new HashSet<>();
        for (PostJson p : adapter.getData()) {
            pids.add(p.pid);
        }
        // The list is changed in place through its iterator, and items with a null pid always
        // stay. Example: adapter pids {a, b} and list [b, c, null] leave [c, null].
        for (Iterator<PostJson> it = list.iterator(); it.hasNext(); ) {
            String pid = it.next().pid;
            if (pid != null && pids.contains(pid)) {
                it.remove();
            }
        }
    }

    /** Drops from {@code list} the tags the adapter already holds. */
    public static void removeTagDup(DiscoverAdapter adapter, List<DiscoverJson> list) {
        if (list == null) {
            return;
        }
        Set<String> tids = new HashSet<>();
        // Same rule as removeDup, keyed on tid.
        for (BaseTagJson t : adapter.getData()) {
            tids.add(t.tid);
        }
        for (Iterator<DiscoverJson> it = list.iterator(); it.hasNext(); ) {
            String tid = it.next().tid;
            if (tid != null && tids.contains(tid)) {
                it.remove();
            }
        }
    }
}
