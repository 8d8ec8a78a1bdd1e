package com.galnovex.uap.sns.protocol.packet.auth;

import com.galnovex.uap.sns.protocol.packet.BasicJumpPacket;

/**
 * Login of a user (full id) with its token and resource; the server answers with the same packet id.
 */
public class AuthPacket extends BasicJumpPacket {

	private static final long serialVersionUID = 1L;

	private String username;
	private String password;
	private String resource;

	public AuthPacket() {
	}

	public AuthPacket(String username, String password, String resource) {
		this.username = username;
		this.password = password;
		this.resource = resource;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getResource() {
		return resource;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}
}
