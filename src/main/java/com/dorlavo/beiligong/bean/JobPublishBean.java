package com.dorlavo.beiligong.bean;

/**
 * Every field, including counts and salary, is a String, so values stay as entered; nothing here
 * validates or parses them.
 */
public class JobPublishBean {
	public String AndroidCompanyDetail;// 公司详情
	public String AndroidRequirDetail;// 岗位职责
	public String Companyxingzhiid;// 企业性质
	public String Jingyingfanweiid;// 经营范围
	public String city;
	public String commpanyname;// 公司名称
	public String companyaddress;// 公司地址
	public String companyguimo;// 公司规模
	public String companynet;// 公司网址
	public String email;
	public String hangyetypeidid;// 行业
	public String needcount;// 需求人数
	public String positionname;// 职位
	public String positiontypeid;// 职位类型
	public String responsibilities;// 职责
	public String salary;// 薪资
	public String userid;//用户id
	public String workjingyan;// 工作经验
	public String xueli;// 学历要求
	public String zhaopingtypeid;// 招聘类型
}
