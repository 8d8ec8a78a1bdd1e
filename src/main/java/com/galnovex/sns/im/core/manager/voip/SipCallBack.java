/*
 * Receives SIP invites and SIP responses as callbacks; each nested abstract adapter stubs out one
 * method as a no-op, so a subclass implements only the event it handles.
 */
package com.galnovex.sns.im.core.manager.voip;

import com.galnovex.uap.sns.protocol.packet.sip.SIPServerInfo;

/**
 *  SIP回调接口对象
 */
public interface SipCallBack {
	
	public void recInvite(String user, SIPServerInfo server);
	public void recResponse(String user, int errorCode, String errorMsg, SIPServerInfo server);
	
	public static abstract class ResponseCallBack implements SipCallBack{
		@Override
		public void recInvite(String user, SIPServerInfo server) {}
	}
	public static abstract class InviteCallBack implements SipCallBack{
		@Override
		public void recResponse(String user, int errorCode,String errorMsg, SIPServerInfo server) {}
	}
}
