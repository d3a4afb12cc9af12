package com.drabetro.zzrb.responbean;

import java.io.Serializable;

public class GetLiveMastersguestlistRsq implements Serializable {

    private static final long serialVersionUID = 1L;
    public int mgid;
    public String mgname;
    public String mgnickname;
    public String mgpass;
    public String mgtime;
    public String introduce;
    public int mgrole;
    public String introimg;
    public boolean allowtoalk;
    public boolean isenable;
    /**
     * taxis is a String here, while ImgslistBean.taxis is an int.
     */
    public String taxis;
}
