/*
 * Carries the fields for posting a media comment or a reply, returns the GetData.SetMediaComment
 * address, and declares that the reply parses as BaseBeanRsp wrapping SetInstitutionsCommentRsp.
 */
package com.drabetro.zzrb.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.SetInstitutionsCommentRsp;

/**
 * 媒体发表评论和回复
 * 
 */
public class SetMediaCommentReq extends BaseBeanReq<SetInstitutionsCommentRsp> {

	public Object infoid;// 被评论（回复）的文章ID
	public Object userid;// 用户ID
	public Object headid;// 回复的评论ID（发表评论为空 回复是必填）
	public Object comment;// 评论内容
	public Object infotype;// 评论的信息类型（1文章，2直播） 默认为文章
	/**
	 * Has no default; like the other Object fields it stays null until a caller sets it.
	 */
	public Object username;

	@Override
	public String myAddr() {
		return GetData.SetMediaComment;
	}

	@Override
	public TypeReference<BaseBeanRsp<SetInstitutionsCommentRsp>> myTypeReference() {
		return new TypeReference<BaseBeanRsp<SetInstitutionsCommentRsp>>() {
		};
	}
}
