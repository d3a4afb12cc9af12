/*
 * Pages through the atlas list with pageindex and pagesize, sent to GetData.GetAtlasList and read
 * back as GetAtlasListRsp.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetAtlasListRsp;

public class GetAtlasListReq extends BaseBeanReq<GetAtlasListRsp> {
    /**
     * Both page fields start null until the caller sets them.
     */
    public Object pageindex;
    public Object pagesize;
    @Override
    public TypeReference<BaseBeanRsp<GetAtlasListRsp>> myTypeReference() {
        return new TypeReference<BaseBeanRsp<GetAtlasListRsp>>() {
        };
    }

    @Override
    public String myAddr() {
        return GetData.GetAtlasList;
    }
}
