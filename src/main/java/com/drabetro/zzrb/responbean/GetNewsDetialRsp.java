/*
 * ORMLite-mapped article detail: every annotated field is a column under a generated int key,
 * while relatenews is held only in memory. getImageList pulls img tags out of any HTML text passed
 * in, such as bodys, through CaptureUtil. Unlike the gallery detail, this class is not
 * Serializable.
 */
package com.drabetro.zzrb.responbean;

import com.drabetro.zzrb.tools.CaptureUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable
public class GetNewsDetialRsp {

    /**
     * The database assigns the key on insert, so new objects keep the default 0 until saved.
     */
    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public int showreadbtn;
    @DatabaseField
    public int isbigimgmodal;
    @DatabaseField
    public String newsid;
    @DatabaseField
    public int linktype;
    @DatabaseField
    public String title;
    @DatabaseField
    public String releasetime;
    @DatabaseField
    public String breviaryimges;
    @DatabaseField
    public int clicknum;
    @DatabaseField
    public String author;
    @DatabaseField
    public String newsorigin;
    @DatabaseField
    public String url;
    @DatabaseField
    public String connecttitle;
    @DatabaseField
    public String bodys;
    @DatabaseField
    public String shareurl;
    @DatabaseField
    public int commentnum;
    @DatabaseField
    public String notes;
    @DatabaseField
    public int connecttype;
    @DatabaseField
    public String connectid;
    @DatabaseField
    public int iscollection;
    @DatabaseField
    public int setcomment;
    @DatabaseField
    public int supportnum;
    @DatabaseField
    public int issupport;
    @DatabaseField
    public String gift;
    @DatabaseField
    public String planer;
    @DatabaseField
    public String editor;
    @DatabaseField
    public String copyright;
    @DatabaseField
    public String catename;
    @DatabaseField
    public int isread;

    /**
     * Not annotated, so it is never stored; objects read back from the table have it null.
     */
    public List<GetHeadLineDataRsp> relatenews;

    /**
     * Scans only the text passed in, using the same img pattern as the other beans, and returns
     * CaptureUtil's list of String arrays.
     */
    public List<String[]> getImageList(String data) {
        CaptureUtil imageUtil = new CaptureUtil();
        String regxs = "<img.*?src=\"&need;\".*?>";
        return imageUtil.sourceToList(data, regxs);
    }

}
