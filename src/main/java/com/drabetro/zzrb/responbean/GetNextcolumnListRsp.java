/*
 * Holds one column entry as an OrmLite-mapped table row that can also go through Java
 * serialization; every field except isdefault is stored as a column.
 */
package com.drabetro.zzrb.responbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 获取栏目列表实体类
 *
 */
@DatabaseTable
public class GetNextcolumnListRsp implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * OrmLite fills id on insert, so it is a local row key and not the column id held in cateid.
     */
    @DatabaseField(generatedId = true)
    public int id;//id
    @DatabaseField
    public int headid;//所属频道id
    @DatabaseField
    public int cateid;//所属栏目id
    @DatabaseField
    public String catename;//栏目名称
    @DatabaseField
    public int guidetype;//栏目类型 1列表2专题3专栏4投票5问答6订阅7直播
    @DatabaseField
    public int isoutlink;//是否是外链栏目,0不是; 1是
    @DatabaseField
    public String outlinkurl;//外链栏目url
    @DatabaseField
    public int contenttype;//内容模式 1小图2大图3文字4仅标题5自定义(影视大全)
    @DatabaseField
    public int isdisplayfp;//是否焦点置顶,0为不支持;1支持
    @DatabaseField
    public int fptopnum;// 顶部显示条数
    @DatabaseField
    public int bodyshowtype;//内容列表样式  1大图模式；2大图小图混合模式；3图文列表模式；4多图显示模式；5虚拟新闻模式；
    @DatabaseField
    public int son;//是否有子栏目:1：有；0：没有
    public int isdefault = 1;//栏目是否默认 0：否；
}
