/*
 * ORMLite-mapped detail of an image gallery. The outer class is a table row with a generated int
 * key and int counts and flags. Its image list is not a column, so it lives only in memory and in
 * Java serialization of this object.
 */
package com.drabetro.zzrb.responbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

@DatabaseTable
public class GetAtlasDetialRsp implements Serializable{


    /**
     * The database assigns this key on insert, so new objects need no id set.
     */
    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public String newsid;
    @DatabaseField
    public String shareurl;
    @DatabaseField
    public int readnum;
    @DatabaseField
    public int iscollection;
    @DatabaseField
    public int isread;
    @DatabaseField
    public int commentnum;

    /**
     * Not annotated, so never stored in the table; it is serialized with this object.
     */
    public List<ImgslistBean> imgslist;

    /**
     * Must be Serializable, because imgslist elements are written out whenever the outer object is
     * serialized.
     */
    @DatabaseTable
    public static class ImgslistBean implements Serializable {
        @DatabaseField
        public String shareurl;
        @DatabaseField
        public String addtime;


        @DatabaseField
        public String imgurl;
        @DatabaseField
        public String title;
        @DatabaseField
        public int taxis;
        @DatabaseField
        public String explain;
    }
}
