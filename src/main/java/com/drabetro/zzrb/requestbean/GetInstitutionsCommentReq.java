/*
 * Carries comment text with infoid, infotype, headid, userid and username to
 * GetData.SetInstitutionsComment. The reply is read as BaseBeanRsp<SetInstitutionsCommentRsp>.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.SetInstitutionsCommentRsp;

public class GetInstitutionsCommentReq extends BaseBeanReq<SetInstitutionsCommentRsp> {
    public Object infoid;
    public Object infotype;
    public Object headid;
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
        // GetInstitutionsQuestionCommentReq has identical fields and response type but uses
        // GetData.SetInstitutionsQuestionComment instead.
        return GetData.SetInstitutionsComment;
    }
}
