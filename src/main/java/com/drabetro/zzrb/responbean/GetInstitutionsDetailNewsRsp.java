/*
 * Serializable news entry with string id, title, time and image fields, and int link type and
 * click count.
 */
package com.drabetro.zzrb.responbean;

import java.io.Serializable;

public class GetInstitutionsDetailNewsRsp implements Serializable {
    public String veer;
    public String title;
    public String newsid;
    public int linktype;
    public String connectid;
    public String breviaryimges;
    public int clicknum;
    public String releasetime;
}
