package com.drabetro.zzrb.responbean;

import java.io.Serializable;

public class GetLiveOnlineRsp implements Serializable {
    /**
     * UID fixed at 1; a renamed field reads back as its default from older data.
     */
    private static final long serialVersionUID = 1L;

    public int LiveID;

    public String LiveEndTime;
    public String LiveStartTime;

    public int LiveType;

    public String LiveClassname;

    public int Liveclass;
    public String LiveName;

    public String liveimage;
    public String LiveTime;
    public int IsToday;

    public String MGNickName;
    public String HeadImage;

    public String LiveIntroduce;
    public int LiveOnlinePeople;

    public String dayinfo;

    public String stateinfo;

    public int LiveState;
    public String LiveModel;


}
