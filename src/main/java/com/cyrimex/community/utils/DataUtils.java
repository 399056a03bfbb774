package com.cyrimex.community.utils;

import com.cyrimex.community.json.post.PostJson;
import com.cyrimex.community.json.tag.DiscoverJson;
import com.cyrimex.community.ui.discover.DiscoverAdapter;
import com.cyrimex.community.ui.recommend.PostAdapter;

import java.util.List;

// SKELETON: signatures for other areas; the owner writes the bodies.
public class DataUtils {

    public static int findPostPositionByPid(List<PostJson> list, String pid) {
        return -1;
    }

    public static void removeDup(PostAdapter adapter, List<PostJson> list) {
    }

    public static void removeTagDup(DiscoverAdapter adapter, List<DiscoverJson> list) {
    }
}
