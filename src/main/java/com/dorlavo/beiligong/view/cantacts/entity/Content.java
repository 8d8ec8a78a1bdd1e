/*
 * Holds one entry's first letter and its JSON object, plus a tag flag that the constructor never
 * sets, so it starts false until setTag is called.
 */
package com.dorlavo.beiligong.view.cantacts.entity;

import org.json.JSONObject;

public class Content {
	private boolean tag;
	private String letter;//首字母
	private JSONObject object;//Json对象

	public Content(String letter, JSONObject object) {
		this.letter = letter;
		this.object = object;
	}

	public String getLetter() {
		return letter;
	}
	public JSONObject getObject() {
		return object;
	}
	public boolean isTag() {
		return tag;
	}
	public void setLetter(String letter) {
		this.letter = letter;
	}
	public void setObjetc(JSONObject object) {
		this.object = object;
	}
	public void setTag(boolean tag) {
		this.tag = tag;
	}


}
