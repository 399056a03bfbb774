/*
 * Extends BaseTagJson with a list of shows. Its own CREATOR hides the inherited one and parses the
 * parcelled JSON as TagDetailJson, so bcc_shows and the subclass type survive; the inherited
 * writeToParcel already writes every field.
 */
package com.cyrimex.community.json.tagdetail;

import android.os.Parcel;

import com.alibaba.fastjson.JSON;
import com.cyrimex.community.json.BaseTagJson;

import java.util.ArrayList;

public class TagDetailJson extends BaseTagJson {
    public ArrayList<ShowJson> bcc_shows;

    public static final Creator<TagDetailJson> CREATOR = new Creator<TagDetailJson>() {
        @Override
        public TagDetailJson createFromParcel(Parcel in) {
            return JSON.parseObject(in.readString(), TagDetailJson.class);
        }

        @Override
        public TagDetailJson[] newArray(int size) {
            return new TagDetailJson[size];
        }
    };
}
