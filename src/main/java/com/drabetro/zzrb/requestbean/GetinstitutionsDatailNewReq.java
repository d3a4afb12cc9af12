/*
 * Uses the same governor id and paging fields as GetinstitutionsDatailLvLiReq but targets the
 * GetData.GetInstitutionsGovernorNews key, with the reply typed as
 * BaseBeanRsp<GetInstitutionsDetailNewsRsp>.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetInstitutionsDetailNewsRsp;

public class GetinstitutionsDatailNewReq extends
		BaseBeanReq<GetInstitutionsDetailNewsRsp> {
	
	public Object governorid;
	public Object pageindex;
	public Object pagesize;

	@Override
	public TypeReference<BaseBeanRsp<GetInstitutionsDetailNewsRsp>> myTypeReference() {
		return new TypeReference<BaseBeanRsp<GetInstitutionsDetailNewsRsp>>() {
		};
	}

	@Override
	public String myAddr() {
		return GetData.GetInstitutionsGovernorNews;
	}

}
