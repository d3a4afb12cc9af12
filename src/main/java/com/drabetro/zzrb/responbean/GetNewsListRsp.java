/*
 * Serializable news list item with string id, title, time, image, link and catename fields, plus
 * int category, link type, clicks and big-image flag.
 */
package com.drabetro.zzrb.responbean;

import java.io.Serializable;

public class GetNewsListRsp implements Serializable {
    public String newsid;
    public int categoryid;
    public int linktype;
    public String title;
    public String releasetime;
    public String breviaryimges;
    public int clicknum;
    public int isbigimgmodal;
    public String connecturl;
    public String articletype;
    public String connectid;
    public String catename;
    public String veer;
}
