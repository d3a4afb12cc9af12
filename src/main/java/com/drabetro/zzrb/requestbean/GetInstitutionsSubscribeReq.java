/*
 * Requests subscription entries for a userid, capped by topnum and sent with picheight and
 * picwidth. It goes to GetData.GetInstitutionsSubscribe and is decoded as
 * GetInstitutionsSubscribeRsp.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetInstitutionsSubscribeRsp;

public class GetInstitutionsSubscribeReq extends BaseBeanReq<GetInstitutionsSubscribeRsp> {
    public Object userid;
    /**
     * topnum, picheight and picwidth have no defaults, so the caller supplies them or they stay
     * null.
     */
    public Object topnum;
    public Object picheight;
    public Object picwidth;

    @Override
    public TypeReference<BaseBeanRsp<GetInstitutionsSubscribeRsp>> myTypeReference() {
        return new TypeReference<BaseBeanRsp<GetInstitutionsSubscribeRsp>>() {
        };
    }

    @Override
    public String myAddr() {
        return GetData.GetInstitutionsSubscribe;
    }
}
