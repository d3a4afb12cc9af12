/*
 * Pages comments for a qid and infoid, sent to GetData.GetInstitutionsQuestionComment. It has the
 * same fields and GetDiscussList1Rsp response type as GetInstitutionsComment1Req.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetDiscussList1Rsp;

public class GetInstitutionsComment1QuestionReq extends BaseBeanReq<GetDiscussList1Rsp> {
    public Object qid;
    public Object infoid;
    public Object pageindex;
    public Object pagesize;

    @Override
    public TypeReference<BaseBeanRsp<GetDiscussList1Rsp>> myTypeReference() {
        return new TypeReference<BaseBeanRsp<GetDiscussList1Rsp>>() {
        };
    }

    @Override
    public String myAddr() {
        // This address is the only thing that separates it from the plain comment-list request.
        return GetData.GetInstitutionsQuestionComment;
    }
}
