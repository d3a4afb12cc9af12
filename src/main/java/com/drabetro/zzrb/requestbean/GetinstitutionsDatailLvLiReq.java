/*
 * Pairs a governor id with page index and page size for the GetData.GetInstitutionsGovernorDetail
 * key, and decodes the reply as BaseBeanRsp<GetInstitutionsDetailLvLiRsp>;
 * GetinstitutionsDatailNewReq uses the same three fields.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetInstitutionsDetailLvLiRsp;

public class GetinstitutionsDatailLvLiReq extends
		BaseBeanReq<GetInstitutionsDetailLvLiRsp> {
	public Object governorid;
	public Object pageindex;
	public Object pagesize;

	@Override
	public TypeReference<BaseBeanRsp<GetInstitutionsDetailLvLiRsp>> myTypeReference() {
		return new TypeReference<BaseBeanRsp<GetInstitutionsDetailLvLiRsp>>() {
		};
	}

	@Override
	public String myAddr() {
		return GetData.GetInstitutionsGovernorDetail;
	}

}
