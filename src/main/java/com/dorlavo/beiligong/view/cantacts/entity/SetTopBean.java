/*
 * Carries the fields of a pinned item: title id, type, user id, title name, description and page
 * url. The three-argument constructor fills the ids and type only, leaving the title name,
 * description and url null until their setters run. The empty constructor leaves every field null.
 */
package com.dorlavo.beiligong.view.cantacts.entity;

public class SetTopBean {

	private String titleid;
	private String type;
	private String titlename;
	private String description;
	private String userId;
	private String htmlurl;
	
	
	public SetTopBean(String titleid, String type, String userId) {
		super();
		this.titleid = titleid;
		this.type = type;
		this.userId = userId;
	}
	public SetTopBean() {
		super();
	}
	
	public String getDescription() {
		return description;
	}
	
	public String getHtmlurl() {
		return htmlurl;
	}
	public String getTitleid() {
		return titleid;
	}
	public String getTitlename() {
		return titlename;
	}
	public String getType() {
		return type;
	}
	public String getUserId() {
		return userId;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	public void setHtmlurl(String htmlurl) {
		this.htmlurl = htmlurl;
	}
	public void setTitleid(String titleid) {
		this.titleid = titleid;
	}
		public void setTitlename(String titlename) {
		this.titlename = titlename;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	

}
