/*
 * Holds three process-wide static boolean flags, each starting false and changed only by a direct
 * write or its one-line setter.
 */
package com.dorlavo.imagehandle;

public class ViewStatus {
	//是否已经隐藏了
	public static boolean bHidden = false;
	//是否将要隐藏
	public static boolean bStartToHidden = false;
	//用户是否单击就能执行返回
	public static boolean bClickToBack = false;
	public static void setHidden(boolean bHidden) {
		ViewStatus.bHidden = bHidden;
	}
	public static void setStartToHidden(boolean bStartToHidden) {
		ViewStatus.bStartToHidden = bStartToHidden;
	} 
	public static void setClickToBack(boolean bClickToBack) {
		ViewStatus.bClickToBack = bClickToBack;
	} 
	
}
