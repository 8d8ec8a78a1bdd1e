/*
 * Plain holder for one reply in a comment thread; every field defaults to an empty string.
 */
package com.dorlavo.beiligong.view.cantacts.group;

public class SecondCommentList {
	public String commentid = "";
	public String commentpeopleid = "";
	public String commentpeoplename = "";
	public String beihuifupeopleid = "";
	public String beihuifupeoplename = "";
	public String commentcontent = "";
	public String commenttime = "";
}
