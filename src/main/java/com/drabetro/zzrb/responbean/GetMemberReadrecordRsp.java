/*
 * Serializable read-history entry: string ids, title and times, an int type and number, and a
 * ROWID string.
 */
package com.drabetro.zzrb.responbean;

import java.io.Serializable;

public class GetMemberReadrecordRsp implements Serializable {
    public String newsid;
    public String title;
    public int conntype;
    public String addtime;
    public String time;
    public int number;
    public String ROWID;
    public String connid;
}
