package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetInstitutionsQuestionlistRsp;

public class GetInstitutionsQuestionlistReq extends BaseBeanReq<GetInstitutionsQuestionlistRsp> {
    public Object userid;
    public Object isrecommend;
    public Object pageindex;
    public Object pagesize;
    public Object agid;
    public Object ischecked;

    @Override
    public TypeReference<BaseBeanRsp<GetInstitutionsQuestionlistRsp>> myTypeReference() {
        return new TypeReference<BaseBeanRsp<GetInstitutionsQuestionlistRsp>>() {
        };
    }

    /**
     * Literal address rather than a GetData constant, like the question class list, detail and add
     * requests; the question comment requests use GetData constants.
     */
    @Override
    public String myAddr() {
        return "govaffairs.question.list";
    }
}
