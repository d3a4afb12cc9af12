/*
 * Serializable institution entry: int id, name, notes, icon, order flag and count, with
 * serialVersionUID fixed at 1.
 */
package com.drabetro.zzrb.responbean;

import java.io.Serializable;

public class GetInstitutionsListRsp implements Serializable {
    private static final long serialVersionUID = 1L;
    public int ayid;
    public String ayname;
    public String notes;
    public String icon;
    public int isorder;
    public int ordernum;
}
