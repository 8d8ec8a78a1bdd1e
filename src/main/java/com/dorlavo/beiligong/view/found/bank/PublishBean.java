/*
 * Holds the form's choices as id and name pairs, one for each position and employer field, all
 * starting as empty strings.
 */
package com.dorlavo.beiligong.view.found.bank;

public class PublishBean {
	public PublishBean() {
		super();
	}

	public Bean z_name = new Bean();// 职位名称
	public Bean z_zhiweileixing = new Bean();// 职位类型
	public Bean z_hangyeleibie = new Bean();// 行业类别
	public Bean z_zhaopinleixing = new Bean();// 招聘类型
	public Bean z_yuexing = new Bean();// 月薪
	public Bean z_gongzuodidian = new Bean();// 工作地点
	public Bean z_xueli = new Bean();// 学历
	public Bean z_gongzuojingyan = new Bean();// 工作经验
	public Bean z_zhaopinrenshu = new Bean();// 招聘人数
	public Bean z_yaoqiu = new Bean();// 要求

	public Bean c_name = new Bean();// 公司名称
	public Bean c_guimo = new Bean();// 公司规模
	public Bean c_xingzhi = new Bean();// 公司性质
	public Bean c_fanwei = new Bean();// 公司经营范围
	public Bean c_wangzhi = new Bean();// 公司网址
	public Bean c_dizhi = new Bean();// 公司地址
	public Bean c_gongsijieshao = new Bean();// 公司介绍
	public Bean c_email = new Bean();// email

	/**
	 * An inner, non-static class, so each instance needs an enclosing PublishBean; the fields
	 * above create theirs inline.
	 */
	public class Bean {
		public String id = "";
		public String name = "";

	}
}
