/*
 * Plain holder for one activity type: its name, an int image reference and whether it is currently
 * selected.
 */
package com.dorlavo.beiligong.bean;

public class ActivityTypeBean {
	public String typeName;
	public int typeImage;
	public boolean isSelect;
}
