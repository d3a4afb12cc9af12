/*
 * Serializable record of an int id, three int counts of new items, and a severtel string.
 */
package com.drabetro.zzrb.responbean;

import java.io.Serializable;

public class GetMemberMessageCheckRsp implements Serializable {
    private static final long serialVersionUID = 1L;
    public int homeid;
    public int newnotify;
    public int newmessage;
    public int newinvite;
    public String severtel;
}
