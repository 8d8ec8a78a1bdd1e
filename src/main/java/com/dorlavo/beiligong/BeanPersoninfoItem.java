/*
 * Holds five public string constants, each identical in name and value to one in
 * BeanPersoninfoDetail.
 */
package com.dorlavo.beiligong;

final public class BeanPersoninfoItem {

	//用户昵称
	final static public  String username_s="username";
	//用户ID
	final static public  String userid_s="userid";
	//用户头像
	final static public  String iconimg_s="iconimg";
	//二维码地址
	final static public  String  faceurl_s="faceurl";
	//签名
	final static public  String  qianming_s="qianming";
}
