/*
 * Pages comments for a qid and infoid through GetData.GetInstitutionsComment, decoding the reply
 * into BaseBeanRsp<GetDiscussList1Rsp>.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetDiscussList1Rsp;

/**
 * 信息查询获取评论列表
 */
public class GetInstitutionsComment1Req extends BaseBeanReq<GetDiscussList1Rsp> {
    /**
     * Same four fields as GetInstitutionsComment1QuestionReq, which differs only in its address.
     */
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
        return GetData.GetInstitutionsComment;
    }
}
