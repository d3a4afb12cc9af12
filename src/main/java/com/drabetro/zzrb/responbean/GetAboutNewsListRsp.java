/*
 * Serializable record of one news item: an int id plus title, time, source and color strings.
 */
package com.drabetro.zzrb.responbean;

import java.io.Serializable;

public class GetAboutNewsListRsp implements Serializable {
    public int newsid;
    public String newstitle;
    public String releasetime;
    public String source;
    public String fontcolor;
}
