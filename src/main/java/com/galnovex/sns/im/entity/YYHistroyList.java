package com.galnovex.sns.im.entity;

import java.util.List;

/**
 * A page of chat group history: items from start, page size and total count.
 */
public class YYHistroyList {

	private int total;
	private int start;
	private int size;
	private List<YYHistroyItem> items;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public List<YYHistroyItem> getItems() {
		return items;
	}

	public void setItems(List<YYHistroyItem> items) {
		this.items = items;
	}
}
