package com.lordevel.app.model;

import java.io.Serializable;

/**
 * Field names equal BaseInfo's JSON keys (workUnitFullName, liveCity and so on), so each flag
 * lines up with one BaseInfo answer.
 */
public class ConditionOther implements Serializable {
	
	/** 工作单位全称 */
	public int workUnitFullName;
	/** 公司地址：某某市 */
	public int companyCity;
	/** 公司详细地址 */
	public int companyAddress;
	/** 芝麻信用分Y：761&&&N：0 */
	public int creditRecord;
	/** 学历Y：本科-硕士研究生-中专 N：20 */
	public int education;
	/** 月收入Y：5000以上-8000以上N：3000 */
	public int income;
	/** 是否有其他贷款Y：1 N：2 */
	public int particleLoan;
	/** 工作类型Y：社保和公积金 */
	public int isSb;
	/**
	 * isGjj falls under the social-security and housing-fund rule noted on isSb.
	 */
	public int isGjj;
	/** 反馈状态Y：审核通过,不通过 N：null */
	public int status;
	/** 车产Y：1 N：2 */
	public int carProduction;
	/** 是否有信用卡Y：有N：没有 */
	public int isCreditCard;
	/** 公司性质Y：信息传输 N：网络信息 */
	public int companyType;
	/** 入职时间Y：12-其他N：0-故其他 */
	public int jobAge;
	/** 居住地址：某某市 */
	public int liveCity;
	/** 居住详细地址 */
	public int liveAddress;
	/** 住房情况Y：1 N：其他 */
	public int liveStyle;
	/** 居住时间Y：1-其他N：1-其他 */
	public int liveTime;
	/** 婚姻Y：1 N：其他 */
	public int isMarry;
	/** 职业角色Y：1上班族 N：公务员、事业单位人员 */
	public int role;
}
