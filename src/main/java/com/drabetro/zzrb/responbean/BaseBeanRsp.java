/*
 * Generic holder that pairs status and count fields (state, error, msg, total, flags) with a list
 * of items of type DATA.
 */
package com.drabetro.zzrb.responbean;

import java.util.ArrayList;

public class BaseBeanRsp<DATA> {
    public int state;
    public String gift;
    public int total;
    public int iscollection;
    public String error;
    public ArrayList<DATA> data;
    public String msg;
}
