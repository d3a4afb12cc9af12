/*
 * Collects eleven Object fields for one submission and addresses it with a string literal key
 * rather than a GetData constant, expecting a plain String payload inside BaseBeanRsp.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.responbean.BaseBeanRsp;

public class SetInstitutionsQuestionaddReq extends BaseBeanReq<String> {

	public Object agid;
	public Object audios;
	public Object cid;
	public Object fieldid;
	public Object images;
	public Object notes;
	public Object questclassid;
	public Object title;
	public Object userid;
	public Object username;
	public Object userphone;

	@Override
	public TypeReference<BaseBeanRsp<String>> myTypeReference() {
		return new TypeReference<BaseBeanRsp<String>>() {
		};
	}

	@Override
	public String myAddr() {
		return "govaffairs.question.add";
	}

}
