/*
 * Collection entry that is not Serializable, with int ids, type and click count, and string fields
 * for ids, images, user, title, locke and time.
 */
package com.drabetro.zzrb.responbean;

public class GetMemberCollectionRsp {
    public int collectid;
    public String connectid;
    public int connecttype;
    public String faceimg;
    public String newsid;
    public int clickNum;
    public String listimg;
    public String userid;
    public String conntitle;
    public String locke;
    public String addtime;
}
