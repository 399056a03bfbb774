/*
 * Payload that fastjson fills from JSON and that Android can also carry through a Parcel.
 * writeToParcel and the protected Parcel constructor must handle the four fields in the same
 * order, two strings first and then two booleans as bytes. If one side changes without the other,
 * every field after the change is misread.
 */
package com.cyrimex.community.bean.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class JSOpenPage implements JSData, Parcelable {

    @JSONField(name = "android_page")
    public String android_page;
    @JSONField(name = "args")
    public String args;
    @JSONField(name = "closeCurrent")
    public boolean closeCurrent;
    @JSONField(name = "need_login")
    public boolean need_login;

    /**
     * Required because declaring the Parcel constructor removes the implicit no-argument one, and
     * fastjson uses this constructor to create instances before it sets the fields.
     */
    public JSOpenPage() {
    }

    /**
     * Parcelable needs this public static CREATOR; Android calls it to rebuild single instances
     * from a Parcel and to allocate typed arrays.
     */
    public static final Parcelable.Creator<JSOpenPage> CREATOR = new Creator<JSOpenPage>() {
        @Override
        public JSOpenPage createFromParcel(Parcel source) {
            return new JSOpenPage(source);
        }

        @Override
        public JSOpenPage[] newArray(int size) {
            return new JSOpenPage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.android_page);
        dest.writeString(this.args);
        // Booleans are written as bytes, 1 for true and 0 for false.
        dest.writeByte(this.closeCurrent ? (byte) 1 : (byte) 0);
        dest.writeByte(this.need_login ? (byte) 1 : (byte) 0);
    }

    protected JSOpenPage(Parcel in) {
        this.android_page = in.readString();
        this.args = in.readString();
        // Any nonzero byte reads back as true, which matches the 1 or 0 written above.
        this.closeCurrent = in.readByte() != 0;
        this.need_login = in.readByte() != 0;
    }
}
