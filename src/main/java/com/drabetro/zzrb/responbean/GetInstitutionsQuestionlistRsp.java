/*
 * Summary row of one question: int id and state, plus string title, category, field, time and
 * state text.
 */
package com.drabetro.zzrb.responbean;

public class GetInstitutionsQuestionlistRsp {
    public int qid;
    public String title;
    public String classname;
    public String fieldname;
    public String createtime;
    public int state;
    public String stateinfo;
}
