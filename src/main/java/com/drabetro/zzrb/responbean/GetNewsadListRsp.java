/*
 * Holds two ad lists, adlist and lunbolist. Their element classes have identical fields but are
 * separate types, so an entry of one list cannot be put into the other.
 */
package com.drabetro.zzrb.responbean;

import java.util.List;

public class GetNewsadListRsp {

    public List<AdlistBean> adlist;
    public List<LunbolistBean> lunbolist;

    /**
     * Static nested, so instances need no enclosing GetNewsadListRsp.
     */
    public static class LunbolistBean {

        public String pname;
        public int isshowhead;
        public int newscateshow;
        public int adshowstyle;
        public String url;
        public String body;
        public int pid;
        public String imgurl;
        public int ptype;

    }

    /**
     * Same fields as LunbolistBean, so a change to one usually needs a matching change to the
     * other.
     */
    public static class AdlistBean {

        public String pname;
        public int isshowhead;
        public int newscateshow;
        public int adshowstyle;
        public String url;
        public String body;
        public int pid;
        public String imgurl;
        public int ptype;

    }
}
