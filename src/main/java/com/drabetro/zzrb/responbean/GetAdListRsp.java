/*
 * Serializable ad record with text, link and image strings and int style flags. The
 * serialVersionUID is fixed at 1, so instances stored earlier stay readable after compatible class
 * edits.
 */
package com.drabetro.zzrb.responbean;

import java.io.Serializable;

public class GetAdListRsp implements Serializable {
    private static final long serialVersionUID = 1L;
    public String pname;
    public String url;
    public String body;
    public int pid;
    public String imgurl;
    public int adshowstyle;
    public int isshowhead;


}
