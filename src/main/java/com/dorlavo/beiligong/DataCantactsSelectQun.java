/*
 * Holds five string constants with the same names as DataCantactsSelectZu's, which adds friend_id.
 * send_img holds send_img here but img there, so the two classes' send_img constants are not
 * interchangeable.
 */
package com.dorlavo.beiligong;

final public class DataCantactsSelectQun {
	/**
	 * 要发送的资源
	 */
	static final public String want_to_send_resource_s = "want_to_send_resource_s";
	/**
	 * 是否使用禁止选择的ID列表
	 */
	static final public String useBanSelectIds_i = "useBanSelectIds";
	/**
	 * 禁止选择的ID列表
	 */
	static final public String banSelectIds_list = "banSelectIds";
	/**
	 * 要发送的图片
	 */
	static final public String send_img = "send_img";
	
	
	/**
	 * 选出的处理方式
	 */
	static final public String xuanChuLiFangShi_i = "xuanChuLiFangShi";
}
