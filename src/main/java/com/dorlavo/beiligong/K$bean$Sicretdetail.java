package com.dorlavo.beiligong;

/**
 * Keys inside PhotoDetailInfo's sicretdetail object; issimi and isfenzu take 0 or 1.
 */
final public class K$bean$Sicretdetail {
	/**
	 * 是否开启私密,0未开启 ，1已开启
	 */
	final public static String issimi_i = "issimi";
	/**
	 * 是否允许分组 ，0未允许， 1 已允许
	 */
	final public static String isfenzu_i = "isfenzu";
	/**
	 * 相片分组列表
	 */
	final public static String photogrouplist_ja = "photogrouplist";
}
