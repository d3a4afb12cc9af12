/*
 * Serializable speech entry of string fields plus an untyped imgs list, whose elements must be
 * Serializable for the object to serialize.
 */
package com.drabetro.zzrb.responbean;

import java.util.List;

public class GetLiveActivityListRsp implements java.io.Serializable {
    public String speakid;
    public String userid;
    public String headimg;
    public String speakcontent;
    public List<?> imgs;
    public String speaktime;
    public String locke;
}
