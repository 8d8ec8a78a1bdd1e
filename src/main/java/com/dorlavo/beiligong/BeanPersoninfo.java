/*
 * Holds seven public string constants; username, userid, iconimg and imid repeat values also
 * defined in BeanPersonalinfo.
 */
package com.dorlavo.beiligong;

final public class BeanPersoninfo {

	//用户昵称
	final static public  String username_s="username";
	//用户ID
	final static public  String userid_s="userid";
	//用户头像
	final static public  String iconimg_s="iconimg";
	//用户通讯ID
	final static public  String  imid_s="imid";
	/**
	 * Holds isfirsttime, a value no other class here defines.
	 */
	final static public String isfirsttime_i = "isfirsttime";
	/**
	 * 用户是否编辑过个人档案的标志
	 */
	final static public String editable_i = "editable";
	/**
	 *用户登录成功返回的Token
	 */
	final static public String token_s = "token";
}
