/*
 * Holds nineteen public string constants whose values are their names without the part after the
 * last underscore. It differs from BeanMemberlistItem in only two entries: communityposition and
 * bgimg here, organizationposition and isvisible there. The other seventeen values are identical
 * literals, so == between matching constants of the two classes is true.
 */
package com.dorlavo.beiligong;

final public class BeanMemberlistsItem {

	//用户昵称
	final static public  String username_s="username";
	//用户ID
	final static public  String userid_s="userid";
	//用户头像
	final static public  String iconimg_s="iconimg";
	//性别
	final static public  String sex_i="sex";
	//班级名称
	final static public  String classname_s="classname";
	//用户类型
	final static public  String type_i="type";
	//会员职务
	final static public  String position_s="position";
	//社团职务
	final static public  String  communityposition_s="communityposition";
	//用户手机号
	final static public  String  mobile_s="mobile";
	//工作类型名称
	final static public  String  worktypename_s="worktypename";
	//用户通讯ID
	final static public  String  imid_s="imid";
	//是否是好友
	final static public  String  isfriend_i="isfriend";
	//个人主页背景
	final static public  String  bgimg_s="bgimg";
	//生日
	final static public  String  birthday_s="birthday";
	//单位
	final static public  String  company_s="company";
	//公司电话
	final static public  String  officetel_s="officetel";
	//地区
	final static public  String  area_s="area";
	//个人签名
	final static public  String  sign_s="sign";
	//爱好
	final static public  String  hobbit_s="hobbit";
}
