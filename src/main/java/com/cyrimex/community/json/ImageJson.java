/*
 * Describes one image with its URLs, size and caption, and passes it between Android components as
 * a Parcelable. writeToParcel and the Parcel constructor handle the same seven fields, so after a
 * round trip list is null and index is 0.
 */
package com.cyrimex.community.json;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * type: 1 = GIF, 2 = GIF as video, else a still image. list/index are set client-side for atlas
 * rows and are not parcelled.
 */
public class ImageJson implements Parcelable {
    public String raw_url;
    public String view_url;
    public String thumb_url;
    public int type;
    public int w;
    public int h;
    public String text;
    public List<ImageJson> list;
    public int index;

    /**
     * Declaring the Parcel constructor removes Java's implicit no-argument constructor, so it is
     * written out here.
     */
    public ImageJson() {
    }

    /**
     * The read order must match writeToParcel exactly; a field added on only one side shifts every
     * later read.
     */
    protected ImageJson(Parcel in) {
        raw_url = in.readString();
        view_url = in.readString();
        thumb_url = in.readString();
        type = in.readInt();
        w = in.readInt();
        h = in.readInt();
        text = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(raw_url);
        dest.writeString(view_url);
        dest.writeString(thumb_url);
        dest.writeInt(type);
        dest.writeInt(w);
        dest.writeInt(h);
        dest.writeString(text);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageJson> CREATOR = new Creator<ImageJson>() {
        @Override
        public ImageJson createFromParcel(Parcel in) {
            return new ImageJson(in);
        }

        @Override
        public ImageJson[] newArray(int size) {
            return new ImageJson[size];
        }
    };
}
