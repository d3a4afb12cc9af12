/*
 * Fieldless request for the question class list at the literal address
 * "govaffairs.question.classlist", decoded as GetInstitutionsQuestionclassRsp.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetInstitutionsQuestionclassRsp;

public class GetInstitutionsQuestionclassReq extends BaseBeanReq<GetInstitutionsQuestionclassRsp> {
    @Override
    public TypeReference<BaseBeanRsp<GetInstitutionsQuestionclassRsp>> myTypeReference() {
        return new TypeReference<BaseBeanRsp<GetInstitutionsQuestionclassRsp>>() {
        };
    }

    @Override
    public String myAddr() {
        // Hard-coded rather than taken from GetData, like the info-detail and question-detail
        // requests.
        return "govaffairs.question.classlist";
    }
}
