/*
 * Keeps one eagerly created, shared holder for group details: a view, a position, a string list
 * and several group, title and type ids. Every caller of getInstans gets the same object, so a
 * value set in one place is read elsewhere until it is overwritten.
 */
package com.dorlavo.beiligong.view.cantacts.entity;

import android.view.View;

import java.util.List;

public class GroupBean {
	private View v;
	private int position;
	private List<String> data;
	/**
	 * Created when the class loads; the private constructor stops any other instance from being
	 * made.
	 */
	private static final GroupBean bean = new GroupBean();

	private GroupBean() {
	};

	// 获取本类实例
	public static GroupBean getInstans() {
		return bean;
	}

	public List<String> getData() {
		return data;
	}

	public void setData(List<String> data) {
		this.data = data;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public View getV() {
		return v;
	}

	public void setV(View v) {
		this.v = v;
	}

	private String flag;

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	private String groupID;

	public String getGroupID() {
		return groupID;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	private String titleID;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitleID() {
		return titleID;
	}

	public void setTitleID(String titleID) {
		this.titleID = titleID;
	}

	private String type;

}
