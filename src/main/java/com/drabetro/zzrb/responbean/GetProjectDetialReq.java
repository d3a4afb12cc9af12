/*
 * Describes a topic-detail request that carries id, newsid and picture size values, gets its
 * endpoint from GetData.GetProjectDetial, and declares the reply type as
 * BaseBeanRsp<GetProjectDetialRsp>.
 */
package com.drabetro.zzrb.responbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.requestbean.BaseBeanReq;

public class GetProjectDetialReq extends BaseBeanReq<GetProjectDetialRsp>{

    public Object id;
    public Object newsid;//新闻id
    public Object picwidth;//图片宽
    public Object picheight;//图片高

    @Override
    public TypeReference<BaseBeanRsp<GetProjectDetialRsp>> myTypeReference() {
        return new TypeReference<BaseBeanRsp<GetProjectDetialRsp>>() {};
    }

    @Override
    public String myAddr() {
        return GetData.GetProjectDetial;
    }
}
