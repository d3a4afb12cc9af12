/*
 * Keyword-list request with a count, a recommend flag and paging, sent to GetData.GetKeywordList.
 * Unlike most requests here, its paging fields are camel-cased as pageIndex and pageSize.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetKeywordListRsp;

public class GetKeywordListReq extends BaseBeanReq<GetKeywordListRsp> {
    public Object topnum ;//查询所用的关键字个数
    public Object isRecommend ;//是否推荐
    public Object pageIndex ;//页码
    public Object pageSize ;//每页数量

    @Override
    public TypeReference<BaseBeanRsp<GetKeywordListRsp>> myTypeReference() {
        // Captures BaseBeanRsp<GetKeywordListRsp> so fastjson keeps the inner type.
        return new TypeReference<BaseBeanRsp<GetKeywordListRsp>>() {
        };
    }

    @Override
    public String myAddr() {
        return GetData.GetKeywordList;
    }
}
