/*
 * Models one post as the server sends it. It nests the author, link card, media, vote options,
 * preview comments and likers, and for a retweet the original post. Because the whole object goes
 * into the parcel as a single string and CREATOR parses it back, every public field, nested ones
 * included, survives without per-field parcel code, at the cost of a full serialise and parse each
 * time.
 */
package com.cyrimex.community.json.post;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.cyrimex.community.json.ImageJson;
import com.cyrimex.community.json.MemberJson;
import com.cyrimex.community.json.RecListJson;
import com.cyrimex.community.json.comment.CommentJson;

import java.util.List;

/**
 * type: 1 web link, 2 images, 3 article, 20 vote, 30/32 video, 40 YouTube, 1000 recommendation
 * card (rec_list); a retweet carries org_post. Parcelled as its JSON text.
 */
public class PostJson implements Parcelable {
    public String pid;
    public int type;
    /**
     * title and text start as empty strings, so a post parsed without these keys reads as empty
     * rather than null, unless the JSON sets them to null.
     */
    public String title = "";
    public String text = "";
    public long ct;
    public boolean is_top;
    public MemberJson user;
    public CardJson card;
    public List<ImageJson> imgs;
    public List<VideoJson> videos;
    public PostJson org_post;
    public List<OptionJson> options;
    public List<CommentJson> feed_comments;
    public int likes;
    public boolean liked;
    public boolean collected;
    public List<MemberJson> crt_liked_users;
    public int reviews;
    public List<RecListJson> rec_list;

    public static class CardJson {
        public String title;
        public String text;
        public String url;
        public List<ImageJson> img_infos;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JSON.toJSONString(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PostJson> CREATOR = new Creator<PostJson>() {
        @Override
        public PostJson createFromParcel(Parcel in) {
            return JSON.parseObject(in.readString(), PostJson.class);
        }

        @Override
        public PostJson[] newArray(int size) {
            return new PostJson[size];
        }
    };
}
