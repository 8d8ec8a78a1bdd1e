/*
 * Holds one constant, shangquanid, equal in value to BeanShangquanItem.shangquanid_s.
 */
package com.dorlavo.beiligong;

final public class DataBusinessDetail {
	/**
	 * 传入Activity的Intent的商圈ID
	 */
	final public static String shangquanid_s = "shangquanid";
}
