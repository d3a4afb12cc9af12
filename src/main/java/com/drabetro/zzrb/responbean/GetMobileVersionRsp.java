/*
 * Serializable version record: int id, float version number, name, url, bewrite text, update flag
 * and url type. Because versions is a float, 1.10 and 1.1 are the same value.
 */
package com.drabetro.zzrb.responbean;

import java.io.Serializable;

public class GetMobileVersionRsp implements Serializable {

    private static final long serialVersionUID = 1L;
    public int versionid;
    public float versions;
    public String name;
    public String url;
    public String bewrite;
    public boolean isupdate;
    public int urltype;
}
