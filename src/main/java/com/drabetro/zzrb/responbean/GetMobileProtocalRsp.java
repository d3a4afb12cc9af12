/*
 * Parcelable holder of a title and a body string, written and read back in matching order.
 */
package com.drabetro.zzrb.responbean;

import android.os.Parcel;
import android.os.Parcelable;

public class GetMobileProtocalRsp implements Parcelable {
    public String title;
    public String bodys;

    /**
     * Returns 0 because only strings are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes title before bodys; createFromParcel depends on exactly this order, so both methods
     * must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(bodys);
    }

    /**
     * The platform reads this static CREATOR to rebuild objects, creating a fresh instance and
     * reading title then bodys.
     */
    public static final Parcelable.Creator<GetMobileProtocalRsp> CREATOR = new Parcelable.Creator<GetMobileProtocalRsp>() {
        @Override
        public GetMobileProtocalRsp createFromParcel(Parcel source) {
            GetMobileProtocalRsp bean = new GetMobileProtocalRsp();
            bean.title = source.readString();
            bean.bodys = source.readString();
            return bean;
        }

        @Override
        public GetMobileProtocalRsp[] newArray(int size) {
            return new GetMobileProtocalRsp[size];
        }

    };
}
