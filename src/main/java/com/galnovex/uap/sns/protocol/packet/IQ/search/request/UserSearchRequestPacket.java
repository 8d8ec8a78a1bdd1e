/*
 * Request to search users by a keyword, answered by a list of UserItem.
 */
package com.galnovex.uap.sns.protocol.packet.IQ.search.request;

import com.galnovex.uap.sns.protocol.packet.IQ.BasicIQPacket;

/**
 * Searches users by keyword.
 */
public class UserSearchRequestPacket extends BasicIQPacket {

	private static final long serialVersionUID = 1L;

	private String keyword;

	public UserSearchRequestPacket() {
	}

	/**
	 * Sets only the keyword; sender and receiver come from the base default.
	 */
	public UserSearchRequestPacket(String keyword) {
		this.keyword = keyword;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}
