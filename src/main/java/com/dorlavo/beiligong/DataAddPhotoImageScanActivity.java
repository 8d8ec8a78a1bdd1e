/*
 * Holds two string constants equal to DataBigimagescan's imageurl and index values.
 */
package com.dorlavo.beiligong;

final public class DataAddPhotoImageScanActivity {
	/**
	 * 大图浏览图片列表
	 */
	final public static String imageUrl_ls = "imageurl";
	/**
	 * 大图浏览启动时第一张图片的index
	 */
	final public static String index_i = "index";
}
