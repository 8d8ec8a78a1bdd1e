/*
 * Holds thirty public string constants, each value being its constant name with the underscore and
 * the letters after it removed; for example, photos_ja holds photos. Values such as username,
 * userid and iconimg reappear in BeanPersoninfo and the member list classes as separate constants.
 * Changing one here leaves the others as they were.
 */
package com.dorlavo.beiligong;

final public class BeanPersonalinfo {

	//用户昵称
	final static public  String username_s="username";
	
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
	//用户手机号
	final static public  String  mobile_s="mobile";
	//工作类型名称
	final static public  String  worktypename_s="worktypename";
	//用户通讯ID
	final static public  String  imid_s="imid";
	//生日
	final static public  String  birthday_s="birthday";
	//QQ
	final static public  String  qq_s="qq";
	//单位
	final static public  String  company_s="company";
	//公司位置
	final static public  String  companyadd_s="companyadd";
	//地区
	final static public  String  area_s="area";
	//个人签名
	final static public  String  sign_s="sign";
	//微信
	final static public  String  wechat_s="wechat";
	//爱好
	final static public  String  hobbit_s="hobbit";
	//用户ID
	final static public  String  userid_s="userid";
	//部门名称
	final static public  String  departmentname_s="departmentname";
	//个人背景图url
	final static public  String  bgimg_s="bgimg";
	
	//判断是否是好友
	final static public  String  isfriend_s="isfriend";
	
	//用户身份证
	final static public  String    idcard_s="idcard";
	//电子邮箱
	final static public  String    email_s="email";
	//alljifen
	final static public  String    alljifen_i="alljifen";
	
	//isvip
	final static public  String    isvip_s="isvip";
	
	/**
	 * Holds canupdateworktype, and the next line holds canupdatearea; these two are the only
	 * constants in the class whose names end in _b.
	 */
	final static public String canupdateworktype_b = "canupdateworktype";
	final static public String canupdatearea_b = "canupdatearea";
	/**
	 * 用户已经上传的图片的Bean列表
	 */
	final static public String photos_ja = "photos";
	
	/**
	 * 判断用户列表的可见性
	 */
	final static public String isvisible_s = "isvisible";
	
	/**
	 * Holds islookphoto, a different string from iscanlook in BeanPersoninfoDetail, so the two
	 * constants cannot stand in for each other.
	 */
	final static public String islookphoto_i = "islookphoto";
}
