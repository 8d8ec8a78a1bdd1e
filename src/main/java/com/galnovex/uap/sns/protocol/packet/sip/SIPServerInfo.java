/*
 * Describes a server endpoint by ip, port, protocol string and conf string. It also carries an
 * error code and message for failures, and is the value held by the SIP invite and response
 * packets.
 */
package com.galnovex.uap.sns.protocol.packet.sip;

import com.galnovex.uap.sns.protocol.packet.JumpEntity;

public class SIPServerInfo implements JumpEntity {

	private static final long serialVersionUID = -7605018343552375263L;

	private String ip;
	private int port;
	private String protocal;
	private String conf;

	/**
	 * Boxed so that null means no error was set, which stays distinct from an error value of 0.
	 */
	private Integer error;
	private String msg;

	public SIPServerInfo() {
		super();
	}

	/**
	 * Leaves conf null. The no-argument constructor also leaves port at 0 and every string null.
	 */
	public SIPServerInfo(String ip, int port, String protocal) {
		super();
		this.ip = ip;
		this.port = port;
		this.protocal = protocal;
	}

	public SIPServerInfo(String ip, int port, String protocal, String conf) {
		super();
		this.ip = ip;
		this.port = port;
		this.protocal = protocal;
		this.conf = conf;
	}

	public String getConf() {
		return conf;
	}

	public Integer getError() {
		return error;
	}

	public String getIp() {
		return ip;
	}

	public String getMsg() {
		return msg;
	}

	public int getPort() {
		return port;
	}

	public String getProtocal() {
		return protocal;
	}

	public void setConf(String conf) {
		this.conf = conf;
	}

	public void setError(Integer error) {
		this.error = error;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setProtocal(String protocal) {
		this.protocal = protocal;
	}
}
