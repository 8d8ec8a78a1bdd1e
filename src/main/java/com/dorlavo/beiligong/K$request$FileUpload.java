package com.dorlavo.beiligong;

/**
 * Sends no userid or token keys, only the two type codes described below.
 */
public final class K$request$FileUpload{
		//filetype 1 - 个人形象照 2 - 个人普通照片 3 - 个人超大照片
				//apptype 1 - 普通照我的本地 2 - 照片墙 
		public final static String filetype_i = "filetype";
		public final static String apptype_i = "apptype";// 1代表普通 照片 2 代表照片墙
	}
