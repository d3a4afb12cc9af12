/*
 * Fetches one question by qid from the literal address "govaffairs.question.detail" and decodes
 * the reply into BaseBeanRsp<GetInstitutionsQuestiondetailRsp>.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetInstitutionsQuestiondetailRsp;

public class GetInstitutionsQuestiondetailReq  extends BaseBeanReq<GetInstitutionsQuestiondetailRsp> {
    /**
     * This is the sole parameter; with no default, it stays null unless set.
     */
    public Object qid;

    @Override
    public TypeReference<BaseBeanRsp<GetInstitutionsQuestiondetailRsp>> myTypeReference() {
        return new TypeReference<BaseBeanRsp<GetInstitutionsQuestiondetailRsp>>() {
        };
    }

    @Override
    public String myAddr() {
        return "govaffairs.question.detail";
    }
}
