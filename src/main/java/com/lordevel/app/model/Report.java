/*
 * Credit report that Gson parses from snake_case keys into nested inner classes: personal data,
 * app installs, contact analysis, court records, blacklist hits, loan queries and query history.
 * ContactObj holds three ContactInfo windows, and History holds a HistoryAnalyze and a list of
 * HistoryInfo, so one parse fills the whole tree. Most counts and ratios stay strings.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Report {

	@SerializedName("person_info")
	public StatusInfo status;
	
	@SerializedName("risk_device")
	public AppInfo appInfo;
	
	@SerializedName("checkTime")
	public String createdDate;
	
	@SerializedName("mobile_info")
	public ContactObj contact;
	
	@SerializedName("untrusted_info")
	public CourtInfo court;
	
	@SerializedName("black_info_detail")
	public BlackListInfo black;
	
	@SerializedName("auth_queried_detail")
	public LoanInfo loan;
	
	@SerializedName("history_info")
	public History history;
	
	/**
	 * Identity block from person_info: name, mobile, ID card, age, and the regions tied to the ID
	 * card and the phone.
	 */
	public class StatusInfo {
		
		public String name;
		public String mobile;
		@SerializedName("idcard")
		public String idCard;
		public String age; //年龄
		@SerializedName("idcard_location")
		public String origin; // 籍贯
		@SerializedName("mobile_location")
		public String place; // 常用登录
		@SerializedName("carrier")
		public String operator; // 运营商
		
	}
	
	/**
	 * Installed-app counts and shares from risk_device, split between loan apps and consumer-loan
	 * apps.
	 */
	public class AppInfo {
		
		@SerializedName("loan_cnt")
		public String loan; // 贷款安装数
		@SerializedName("consumption_cnt")
		public String consume; // 消费贷安装数
		@SerializedName("loan_cnt_ratio")
		public String loanRatio; // 贷款安装占比
		@SerializedName("consumption_cnt_ratio")
		public String consumeRatio; // 消费贷安装数占比
		
	}
	
	/**
	 * Loan history from auth_queried_detail; the fields ending in 180 hold the loan_cnt_180d and
	 * loan_org_cnt_180d keys.
	 */
	public class LoanInfo {
		
		@SerializedName("loan_cnt")
		public String borrowNum; // 借款次数
		@SerializedName("loan_org_cnt")
		public String organizationNum; // 放款机构数
		@SerializedName("org_count")
		public String reigsterNum; // 在网注册数
		@SerializedName("loan_cnt_180d")
		public String borrowNum180;
		@SerializedName("loan_org_cnt_180d")
		public String organizationNumIn180;
		
	}
	
	/**
	 * Court record counts from untrusted_info, both kept as strings.
	 */
	public class CourtInfo {
		
		@SerializedName("dishonest_cnt")
		public String executeNo; // 失信执行次数
		@SerializedName("courtcase_cnt")
		public String executeNum; // 法院执行次数
		
	}
	
	/**
	 * Contact analysis from mobile_info. The score is an int while its level is a string, and the
	 * three ContactInfo fields cover the 30, 90 and 180 day keys.
	 */
	public class ContactObj {
		
		@SerializedName("score_level")
		public String scoreLevel; // 分数等级
		@SerializedName("match_score")
		public int score; // 分数
		@SerializedName("mobile_contact_30d")
		public ContactInfo contact30;
		@SerializedName("mobile_contact_90d")
		public ContactInfo contact90;
		@SerializedName("mobile_contact_180d")
		public ContactInfo contact180;
		
	}
	
	/**
	 * Contact totals for one window, with direct and second-degree blacklist hits and their
	 * ratios.
	 */
	public class ContactInfo {
		
		@SerializedName("contactnum")
		public String count; // 联系人总数量
		@SerializedName("black_contactnum")
		public String direct; // 命中黑名单
		@SerializedName("black_indirectnum")
		public String indirect; // 间接命中黑名单 2度
		@SerializedName("black_contactnum_ratio")
		public String directRatio;
		@SerializedName("black_indirectnum_ratio")
		public String indirectRatio;
	}
	
	/**
	 * Blacklist detail from black_info_detail; flag holds idcard_name_in_blacklist.
	 */
	public class BlackListInfo {
		
		@SerializedName("overdue_status")
		public String day; // 逾期天数
		
		@SerializedName("overdue_amount")
		public String amount; // 逾期金额
		
		@SerializedName("overdue_count")
		public int number; // 逾期次数

		@SerializedName("mobile_name_blacklist_updated_time")
		public String date;
		
		@SerializedName("mobile_name_in_blacklist")
		public boolean mobileName; // 在手机号黑名单
		@SerializedName("idcard_name_in_blacklist")
		public boolean flag;
		@SerializedName("black_types")
		public String type; // 黑名单类型
		
	}
	
	/**
	 * Query history from history_info: a per-window analysis, an organisation count and the list
	 * of single queries.
	 */
	public class History {
		
		@SerializedName("queried_analyze")
		public HistoryAnalyze analyze;
		
		@SerializedName("queried_detail_org_count")
		public int count;
		
		@SerializedName("queried_infos")
		public List<HistoryInfo> mInfos;
		
	}
	
	/**
	 * One query: the organisation type, the date, and the is_self flag.
	 */
	public class HistoryInfo {
		
		@SerializedName("org_type")
		public String type;
		public String date;
		
		@SerializedName("is_self")
		public boolean isSelf;
		
	}
	
	/**
	 * Loan counts over 15, 30, 90 and 180 days, read as ints.
	 */
	public class HistoryAnalyze {
		
		@SerializedName("loan_cnt_15d")
		public int count15;
		@SerializedName("loan_cnt_30d")
		public int count30;
		@SerializedName("loan_cnt_90d")
		public int count90;
		@SerializedName("loan_cnt_180d")
		public int count180;
		
	}
	
}
