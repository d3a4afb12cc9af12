/*
 * Models a topic-detail reply as a three-level tree: the topic's own fields, then a list of
 * ColumnBean sections, then a list of NewsBean items in each section. All three levels implement
 * Serializable, so the whole tree can be serialized as one object.
 */
package com.drabetro.zzrb.responbean;

import java.io.Serializable;
import java.util.List;

public class GetProjectDetialRsp implements Serializable {
    public String projectname;//专题标题
    public String notes;//内容
    public String shareurl;//分享地址 (id和uid从我的数据取)
    public String projectimage;//专题图片
    public int readnum;//阅读数
    public String projectid;//专题id
    public int isread;//（0:未阅读或阅读为登录；1：阅读和登录）

    /**
     * Each section keeps its name and id next to its own news list, so items are reached by going
     * through column first and then news.
     */
    public List<ColumnBean> column;

    public static class ColumnBean implements Serializable {
        /**
         * columnname : 推荐
         * columnid : 472
         */

        public String columnname;
        public int columnid;
        public List<NewsBean> news;

        /**
         * Its fields overlap those of GetTopNewsRsp, except that the release time field is spelled
         * releaseTime here, so the two cannot share a mapping by name.
         */
        public static class NewsBean implements Serializable {
            /**
             * title : 《武汉晚报》一周排行榜(1.26-2.1)
             * newsid : 351608
             * clicknum : 21315
             * veer : null
             * connectid : 351608
             * linktype : 0
             * releaseTime : 11月06日
             * articletype : article
             */

            public String title;
            public String newsid;
            public int clicknum;
            public String breviaryimges;
            /**
             * veer may arrive as null, as the sample in the comment above shows.
             */
            public String veer;
            public String connectid;
            public int linktype;
            public String releaseTime;
            public String articletype;
            public int isbigimgmodal;
        }
    }
}
