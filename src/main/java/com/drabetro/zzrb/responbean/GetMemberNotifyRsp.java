/*
 * Serializable notice with an int id and fromid, title, message and add time, and serialVersionUID
 * fixed at 1.
 */
package com.drabetro.zzrb.responbean;

import java.io.Serializable;

public class GetMemberNotifyRsp implements Serializable {
    private static final long serialVersionUID = 1L;

    public int mid;

    public String title;

    public String message;
    public String addtime;

    public int fromid;
}
