/*
 * Holds the details of one live event: times, state text, video and share URLs, two sides' names,
 * logos, scores and supports, a server address, and a guest list. The outer class is only
 * Serializable, while guests are both Parcelable and Serializable. The Parcel imports serve only
 * the nested guest class.
 */
package com.drabetro.zzrb.responbean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class GetLiveDetialRsp implements Serializable {
    /**
     * Fixed at 1, so adding fields later keeps previously serialized instances readable.
     */
    private static final long serialVersionUID = 1L;

    public String liveid;

    public String title;
    public String begintime;

    public String endtime;

    public String dayinfo;
    public String stateinfo;
    public int livemodel;

    public int livetype;

    public String videourl;
    public String replayurl;

    public String notes;
    public String shareurl;

    public String redname;
    public String bluename;
    public String serverip;

    public String bannerimg;

    public int livestate;

    public String bluelogo;

    public int virtualpeople;

    public int bluescore;

    public int redscore;
    public int actualpeople;
    public int userflower;

    public String redlogo;

    public int redsupport;
    public int bluesupport;

    /**
     * Int counterpart to the string serverip; it stays 0 when not set.
     */
    public int serverport;

    /**
     * GuestlistBean is both Parcelable and Serializable, so the guests go along when this object
     * is serialized.
     */
    public ArrayList<GuestlistBean> guestlist;

    public static class GuestlistBean implements Parcelable, Serializable {
        public String nickname;
        public String headimage;
        public String intro;

        /**
         * Returns 0 because the parcel carries only strings and no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes three strings in a fixed order that createFromParcel reads back in the same
         * order. Adding or reordering a field means changing both methods.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(nickname);
            dest.writeString(headimage);
            dest.writeString(intro);
        }

        /**
         * The platform looks up a static field with exactly this name to rebuild guests from a
         * Parcel.
         */
        public static final Parcelable.Creator<GuestlistBean> CREATOR = new Parcelable.Creator<GuestlistBean>() {
            @Override
            public GuestlistBean createFromParcel(Parcel source) {
                GuestlistBean bean = new GuestlistBean();
                bean.nickname = source.readString();
                bean.headimage = source.readString();
                bean.intro = source.readString();
                return bean;
            }

            @Override
            public GuestlistBean[] newArray(int size) {
                return new GuestlistBean[size];
            }
        };
    }
}
