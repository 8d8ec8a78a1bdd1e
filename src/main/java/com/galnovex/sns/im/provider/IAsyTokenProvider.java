/*
 * Turns a callback-driven token source into the synchronous getToken: a subclass starts a request
 * in doGetToken and calls setToken when it finishes. getToken busy-waits until the volatile flag
 * is set or asynTimeOut milliseconds (30000 by default) pass.
 */
package com.galnovex.sns.im.provider;

import android.text.TextUtils;

public abstract class IAsyTokenProvider extends ITokenProvider {
	
	private volatile boolean isEnd = false;
	private static final int DEFAULT_TIMEOUT=30000;
	private int asynTimeOut=DEFAULT_TIMEOUT;
	private String token;
	private String expiration;

	private void setEnd(boolean end) {
		this.isEnd = end;
	}

	public abstract void doGetToken();

	@Override
	public String getToken() {
		long currentTime=System.currentTimeMillis();
		// The flag is cleared before doGetToken, so a setToken made synchronously inside it still
		// ends the wait. On timeout the stored token, possibly from an earlier call, is returned.
		setEnd(false);
		doGetToken();
		// 等待异步回调设置token，超时则返回
		while (!isEnd) {
			if(System.currentTimeMillis()-currentTime>=asynTimeOut){
				break;
			}
		}
		return TextUtils.isEmpty(token) ? "" : token;
	}

	public void setToken(String token) {
		this.token = token;
		setEnd(true);
	}
	
	public void setExpiration(String expiration) {
		this.expiration = expiration;
	}

	@Override
	public String getExpiration() {
		return TextUtils.isEmpty(expiration) ? "" : expiration;
	}

	public void setAsynTimeOut(int timeout) {
		
		this.asynTimeOut=timeout;
	}

}
