/*
 * Holds eight public string constants, each value being its name without the trailing suffix.
 * Three of them share names and values with BeanShangquanItem but are separate copies.
 */
package com.dorlavo.beiligong;

final public class BeanShangquandetail {

	//商圈ID
	final static public  String  shangquanid_s="shangquanid";
	//商圈名称
	final static public  String  shangquanname_s="shangquanname";
	//地址
	final static public  String  address_s="address";
	//电话
	final static public  String  phone_s="phone";
	//时间
	final static public  String  time_s="time";
	//详情
	final static public  String  detail_s="detail";
	//优惠详情
	final static public  String  discount_s="discount";
	//商圈图标
	final static public  String  shangquanicon_s="shangquanicon";
}
