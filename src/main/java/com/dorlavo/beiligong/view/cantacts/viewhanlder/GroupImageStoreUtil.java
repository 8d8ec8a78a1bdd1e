/*
 * Stores and loads bitmaps by key through BitmapUtil's SD-card file helpers; GroupImageUtil keys
 * them by the MD5 of a group's icon URLs.
 */
package com.dorlavo.beiligong.view.cantacts.viewhanlder;

import android.graphics.Bitmap;

import com.dorlavo.beiligong.utils.BitmapUtil;

/**
 * 简易的图片缓存工具
 */
public class GroupImageStoreUtil {

	public static void addBitmap(String key, Bitmap bitmap) {
		BitmapUtil.bitmapToSDFile(key, bitmap);
	}

	public static Bitmap getBitmap(String key) {
		return BitmapUtil.sdFileToBitmap(key);
	}
}
