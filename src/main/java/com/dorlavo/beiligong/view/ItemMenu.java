/*
 * Holds one menu entry: an icon resource id, a title, a rightId and a hasInterval flag. The
 * constructor sets all four, and each field has a getter and a setter.
 */
package com.dorlavo.beiligong.view;

/**
 * 菜单项
 * 
 */
public class ItemMenu {
	private int iconId;
	private String title;
	private int rightId;
	private boolean hasInterval;

	public int getIconId() {
		return iconId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getRightId() {
		return rightId;
	}

	public void setRightId(int rightId) {
		this.rightId = rightId;
	}

	public ItemMenu(int iconId, String title, int rightId, boolean hasInterval) {
		super();
		this.iconId = iconId;
		this.title = title;
		this.rightId = rightId;
		this.hasInterval = hasInterval;
	}

	public boolean isHasInterval() {
		return hasInterval;
	}

	public void setHasInterval(boolean hasInterval) {
		this.hasInterval = hasInterval;
	}

}
