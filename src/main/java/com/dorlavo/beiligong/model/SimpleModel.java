/*
 * A model that adds nothing of its own: beforeRequestData always returns true, so every request is
 * sent.
 */
package com.dorlavo.beiligong.model;

import unnamed.PageParams;

public class SimpleModel extends BaseModel {

	@Override
	public BaseModel batching() {
		return super.batching();
	}
	@Override
	protected boolean beforeRequestData(PageParams param) {
		return true;
	}

}
