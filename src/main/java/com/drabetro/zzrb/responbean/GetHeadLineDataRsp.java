/*
 * Serializable headline item: string id, title, time, image and link fields, plus int category,
 * link type, click count and big-image flag.
 */
package com.drabetro.zzrb.responbean;

import java.io.Serializable;

public class GetHeadLineDataRsp implements  Serializable{
    public String newsid;
    public int categoryid;
    public int linktype;
    public String title;
    public int clicknum;
    public String breviaryimges;
    public String releasetime;
    public String connecturl;
    public int isbigimgmodal;
    public String articletype;
    public String connectid;
    public String veer;
}
