/*
 * Holds a pick's display name, id and checked flag; the selection screen matches picks by name.
 */
package com.dorlavo.beiligong.view.found.bank.city;

public class SelectBean {
	public String  name;
	public String id;
	public boolean selectTag = false;
	
	public SelectBean() {
		super();
	}

	public SelectBean(String name, String id, boolean selectTag) {
		super();
		this.name = name;
		this.id = id;
		this.selectTag = selectTag;
	}
}
