package com.cyrimex.community.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * Parcelled as its JSON text, so subclasses travel with all their fields; a subclass that is read
 * back as itself declares its own CREATOR.
 */
public class BaseTagJson implements Parcelable {
    public String tid;
    public String name;
    public String desc;
    public String cover;
    public boolean favored;
    public int favor_num;
    public List<MemberJson> crt_favored_users;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JSON.toJSONString(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BaseTagJson> CREATOR = new Creator<BaseTagJson>() {
        @Override
        public BaseTagJson createFromParcel(Parcel in) {
            return JSON.parseObject(in.readString(), BaseTagJson.class);
        }

        @Override
        public BaseTagJson[] newArray(int size) {
            return new BaseTagJson[size];
        }
    };
}
