package com.drabetro.zzrb.responbean;

/*
 * 信息Bean
 */
public class GetinstitutionsInfolistRsp {	
	/**
	 * Filled by field name from JSON; names must match the server keys.
	 */
	public int infoid;//信息id

	public String title;//标题

	public String agname;//所属村名

	public String indeximg;//展示图片名

	public int visitcount;//访问量

	public String createtime;//发布时间
}
