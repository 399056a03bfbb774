/*
 * Mutable holder for a draft's content, with every field public and unchecked, so any mix may be
 * set while unused fields stay null, false or zero.
 */
package com.cyrimex.community.bean;

import com.cyrimex.community.json.post.ArticleItemJson;
import com.cyrimex.community.json.post.OptionJson;
import com.cyrimex.community.json.post.VideoJson;
import com.zhihu.matisse.ResultItem;

import java.util.List;

public class DraftInfo {
    /**
     * Draft kind as a plain int; no allowed values are enforced here.
     */
    public int          type;
    public boolean      isText;             // 是否是纯文
    public boolean      isOri;              // 是否原创
    public String       card_title;         // 卡片
    public String       card_text;
    public String       linkUrl;            // 网页链接
    public String       linkImg;
    public String       text;               // 文本
    public List<ResultItem> medias;         // 图集合
    public VideoJson    videoJson;          // 视频
    public List<ArticleItemJson> tales;     // 长文
    public ResultItem   coverItem;          // 长文封面
    public String sub_text;
    /**
     * Vote choices; null until assigned, like the other lists.
     */
    public List<OptionJson> vote_options;
}
