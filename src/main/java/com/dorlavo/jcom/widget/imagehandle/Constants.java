/*
 * Shared constants: preference keys, date patterns, request parameter names, integer tags for
 * scenic spots, nearby categories and share targets, plus two mutable static flags. The class is
 * abstract and has only static members, so it is used without instances.
 */
package com.dorlavo.jcom.widget.imagehandle;

public abstract class Constants
{
	public static final String IS_USED_APP = "IS_USED_APP";
	public static final String SYS_PACKAGE = "com.dorlavo.phoenixshuicheng";// 系统中所使用的包名
	/**
	 * Both patterns use SimpleDateFormat letters, the second adding time of day.
	 */
	public static final String STANDARD_DATE_YMD = "yyyy-MM-dd";
	public static final String STANDARD_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	public static final String SYS_PARAM_CHARSET = "charset";// 统一的字符集
	public static final String SYS_PARAM_FORMAT = "format";// 统一的格式
	public static final String SYS_PARAM_SIGN = "sign";
	public static final String CACHE_SYS_MAP = "cache_sys_map";// 地图缓存目录

	// 景区TAG
	public static final int SCENIC_PUTISHAN_TAG = 3; // 普陀山
	/**
	 * Scenic tags use 1 to 6 and nearby tags 7 to 10, so the two groups never collide.
	 */
	public static final int SCENIC_DAHONG_LAKE_TAG = 2;// 大红湖
	public static final int SCENIC_CHANGSHOU_LAKE_TAG = 1;// 长寿湖
	public static final int SCENIC_BINJIANG_TAG = 4;//滨江景区
	public static final int SCENIC_SHILIYOUXIANG_TAG = 5;//十里碧沙、鱼香谷
	public static final int SCENIC_OTHER_TAG = 6;//其他景区
	
	// 周边TAG
	public static final int SUROUNDING_ACCOMMODATION_TAG = 7;//住宿
	public static final int SUROUNDING_FOOD_TAG = 8;//美食
	public static final int SUROUNDING_SHOPPING_TAG = 9;//购物
	public static final int SUROUNDING_ENRERTAINMENT_TAG = 10;//娱乐
	
	
	// 分享的第三类型定义
	public static final int SHARE_TYPE_XINLANG_TAG = 100;
	public static final int SHARE_TYPE_TENGXUN_TAG = 101;
	
	/**
	 * Plain static field with no synchronization, shared by every class that reads it; false until
	 * set.
	 */
	public static boolean bHidden = false;
	public static final String MORE_VIEO_ONLY_WIFI = "MORE_VIEO_ONLY_WIFI";
	///图片是打开还是还原
	public static  boolean isRunImg = false;
	
	
	
}
