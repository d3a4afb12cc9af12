/*
 * Same six fields and SetInstitutionsCommentRsp reply as GetInstitutionsCommentReq. Only the
 * address differs, here GetData.SetInstitutionsQuestionComment.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.SetInstitutionsCommentRsp;

public class GetInstitutionsQuestionCommentReq extends BaseBeanReq<SetInstitutionsCommentRsp> {
    public Object infoid;
    public Object infotype;
    public Object headid;
    /**
     * The comment text travels with infoid, infotype and headid, and all of them are untyped
     * Objects that the caller fills.
     */
    public Object comment;
    public Object userid;
    public Object username;

    @Override
    public TypeReference<BaseBeanRsp<SetInstitutionsCommentRsp>> myTypeReference() {
        return new TypeReference<BaseBeanRsp<SetInstitutionsCommentRsp>>() {
        };
    }

    @Override
    public String myAddr() {
        return GetData.SetInstitutionsQuestionComment;
    }
}
