/*
 * Holds four string constants; shangquanid, shangquanname and shangquanicon also appear in
 * BeanShangquandetail.
 */
package com.dorlavo.beiligong;

final public class BeanShangquanItem {

	//商圈ID
	final static public  String  shangquanid_s="shangquanid";
	//商圈名称
	final static public  String  shangquanname_s="shangquanname";
	//商圈是否有优惠
	final static public  String  isyouhui_i="isyouhui";
	//商圈图标
	final static public  String  shangquanicon_s="shangquanicon";
}
