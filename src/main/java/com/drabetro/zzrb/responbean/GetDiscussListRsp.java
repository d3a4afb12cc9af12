/*
 * Holds one comment, a second set of hd-prefixed comment fields, and a nested list of parent
 * comments, all as public fields with no behaviour; neither class is Serializable.
 */
package com.drabetro.zzrb.responbean;

import java.util.List;

public  class GetDiscussListRsp {
    public String bodys;
    public String headimg;
    public String addtime;
    public int issupport;
    public int support;
    public int ishot;
    public String commentid;
    public String userid;
    public String userlocke;

    public String hdcommentid;
    public String hduserid;
    public String hdbodys;
    /**
     * Starts true for every new instance, and nothing in this class changes it.
     */
    public boolean isfirst = true;

    public String hdheadimg;
    public String hdlocke;
    public List<ParentcommentBean> parentcomment;



    /**
     * Parent entries use int ids and a boolean ishot, while the outer class uses String ids and an
     * int ishot.
     */
    public static class ParentcommentBean {
        public int newsid;
        public String portrait;
        public String username;
        public int commentid;
        public String headid;
        public String headname;
        public String comment;
        public String userid;
        public String UserIP;
        public String IPaddress;
        public int support;
        public String discusstime;
        public boolean ishot;
    }
}
