package com.dorlavo.beiligong.view.found.youth;

/** One "like" of a youth photo (YouthBean.zanlist): who liked it. */
public class zanlist {
	public String userid;
	public String username;
	/**
	 * Not filled by the like click listeners, which set only userid and username.
	 */
	public String photoid;
}
