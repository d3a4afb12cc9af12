/*
 * Record of one info article's fields, plus a helper that pulls img tags out of HTML text through
 * CaptureUtil.
 */
package com.drabetro.zzrb.responbean;

import com.drabetro.zzrb.tools.CaptureUtil;

import java.util.List;

public class GetInstitutionsInfodetailRsp {
    public int infoid;
    public int agencyid;
    public String name;
    public String icon;
    public String createtime;
    public int visitcount;
    public String title;
    public String bodys;
    public int isorder;
    public int ordernum;
    public String shareurl;
    public int commentnum;

    /**
     * Hands CaptureUtil.sourceToList a lazy img-tag pattern with the &need; token where the src
     * value sits. It scans only the argument, so the caller picks which text, such as bodys, to
     * read.
     */
    public List<String[]> getImageList(String data) {
        CaptureUtil imageUtil = new CaptureUtil();
        String regxs = "<img.*?src=\"&need;\".*?>";
        return imageUtil.sourceToList(data, regxs);
    }
}
