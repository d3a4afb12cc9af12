/*
 * Serializable record of one activity entry. It has string ids and text fields, a list of strings
 * in showimgs, and int praise and comment counts with an ispraise flag.
 */
package com.drabetro.zzrb.responbean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetActivestatesListRsp implements Serializable {
    public String listid;
    public int conntype;
    public String title;
    public String aid;
    public String dotime;
    public String replaybody;
    public String dowhat;
    public String bodys;
    public String listimg;
    public ArrayList<String> showimgs;
    public int praisenum;
    public int ispraise;
    public int commentnum;
    public String connid;
}
