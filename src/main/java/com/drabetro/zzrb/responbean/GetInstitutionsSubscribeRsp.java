/*
 * Subscription entry with an id, order count, name and icon, plus nested message summaries, each
 * with id, time, image and title.
 */
package com.drabetro.zzrb.responbean;

import java.util.List;

public class GetInstitutionsSubscribeRsp {
    public int agid;
    public int ordernum;
    public String name;
    public String icon;
    public List<MessagesinfoBean> messagesinfo;

    public static class MessagesinfoBean {
        public int infoid;
        public String times;
        public String indeximg;
        public String title;
    }
}
