/*
 * Plain comment record with string id, user, avatar, time and body fields; it is not Serializable.
 */
package com.drabetro.zzrb.responbean;

public class GetDiscussList1Rsp  {
    public String commentid;
    public String userhdimg;
    public String userid;
    public String userlocke;
    public String addtime;
    public String bodys;

}
