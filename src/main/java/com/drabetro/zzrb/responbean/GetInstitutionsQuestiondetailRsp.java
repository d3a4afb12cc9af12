/*
 * Record of one question with its text, category, field, state and comment count. It also holds a
 * nested list of answers, each with an int id, notes, an xendomu string and a creation time.
 */
package com.drabetro.zzrb.responbean;

import java.util.List;

public class GetInstitutionsQuestiondetailRsp {
    public int qid;
    public String realname;
    public String title;
    public String classname;
    public String fieldname;
    public String description;
    public String createtime;
    public int commentnum;
    public int state;
    public String stateinfo;
    public List<AnswerdataBean> answerdata;

    public static class AnswerdataBean {
        public int aid;
        public String notes;
        public String xendomu;
        public String createtime;
    }
}
