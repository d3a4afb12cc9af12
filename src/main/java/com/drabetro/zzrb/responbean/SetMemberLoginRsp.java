/*
 * Stores the member profile returned at login as an OrmLite table row that is also Serializable,
 * so the same object can be saved to the table and serialized.
 */
package com.drabetro.zzrb.responbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 登录的实体类，返回的参数
 *
 */
@DatabaseTable
public class SetMemberLoginRsp implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * OrmLite assigns id on insert; it is separate from userid, which the server supplies as a
	 * string.
	 */
	@DatabaseField(generatedId = true)
	public int id;
	@DatabaseField
	public int homeid;//所属人
	@DatabaseField
	public String account;// 用户登陆名
	@DatabaseField
	public String headimg;// 头像
	@DatabaseField
	public int sex;// 性别 1 ：男 0：女
	@DatabaseField
	public String referralcode;// 登陆人推荐码
	@DatabaseField
	public int gold;// 积分
	/**
	 * glevel, minintegral and maxintegral are three separate columns, and the comments describe
	 * them as scores and a score range rather than a level number.
	 */
	@DatabaseField
	public int glevel;// 等级 174000表示93级,167499表示92级,这里返回的值与当前等级超出了3499
	@DatabaseField
	public int minintegral;// 最低等级(175500-3500)=173000
	@DatabaseField
	public int maxintegral;// 最高等级(175500+3500)=179000
	@DatabaseField
	public String nowtime;// 现在服务器时件
	@DatabaseField
	public String locke;// 登陆号分割,用于下次登陆
	@DatabaseField
	public int issmreporter;// 是否是自媒体记者(非0即为自媒体记者)
	@DatabaseField
	public String userid;// 用户id
	@DatabaseField
	public String email;// 邮箱
	@DatabaseField
	public int issign;// 是否签到过(当日)
	/**
	 * gold and interal are both described as points but are stored as separate columns, so copying
	 * one does not update the other.
	 */
	@DatabaseField
	public int interal;// 积分
}
