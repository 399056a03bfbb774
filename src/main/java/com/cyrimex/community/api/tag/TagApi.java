package com.cyrimex.community.api.tag;

import com.alibaba.fastjson.JSONObject;
import com.cyrimex.community.json.BaseTagJson;
import com.cyrimex.community.json.post.PostListJson;
import com.cyrimex.community.json.tag.DiscoverDataJson;
import com.cyrimex.community.json.tagdetail.TagDetailDataJson;

import cn.xiaochuankeji.appbase.network.HttpEngine;
import rx.Observable;

public class TagApi {
    private final TagService service = HttpEngine.getInstance().create(TagService.class);

    /** A null cursor asks for the first page. */
    public Observable<DiscoverDataJson> tagHotQuery(String cursor) {
        JSONObject body = new JSONObject();
        body.put("cursor", cursor);
        return service.hot(body);
    }

    public Observable<TagDetailDataJson> tagDetail(String tid, boolean isReset) {
        JSONObject body = new JSONObject();
        body.put("tid", tid);
        body.put("is_reset", isReset);
        return service.detail(body);
    }

    /** type 1 = new, 2 = hot; a null cursor asks for the first page. */
    public Observable<PostListJson> tagPosts(String tid, int type, String cursor) {
        JSONObject body = new JSONObject();
        body.put("tid", tid);
        body.put("type", type);
        body.put("cursor", cursor);
        return service.posts(body);
    }

    /** The tag with all its members in crt_favored_users. */
    public Observable<BaseTagJson> tagMembers(String tid) {
        JSONObject body = new JSONObject();
        body.put("tid", tid);
        return service.members(body);
    }

    /** Tags whose name or description holds the word, as hot-tag rows (type 3, with posts). */
    public Observable<DiscoverDataJson> searchTag(String word) {
        JSONObject body = new JSONObject();
        body.put("word", word);
        return service.search(body);
    }
}
