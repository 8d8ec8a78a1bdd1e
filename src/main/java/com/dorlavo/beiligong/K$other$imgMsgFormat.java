/*
 * Holds two constants: thumbImgUrl_s maps to thumb, and srcImgUrl_s maps to img.
 */
package com.dorlavo.beiligong;

public final class K$other$imgMsgFormat{
		public final static String thumbImgUrl_s = "thumb";
		public final static String srcImgUrl_s = "img";
	}
