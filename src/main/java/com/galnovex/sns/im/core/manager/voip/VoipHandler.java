/*
 * Routes SIP packets arriving on the connection to registered callbacks. monitor attaches an inner
 * listener to the connection, filtered to SIP invite or SIP response packets. The listener looks
 * up the callback for that packet kind in a static map and calls recInvite or recResponse; if no
 * callback is registered, the packet is ignored. The map is shared by every handler instance and
 * holds one callback per kind, so a later registration replaces the earlier one. cancelMonitor
 * detaches the listener and removes both callbacks, so they must be added again after the next
 * monitor.
 */
package com.galnovex.sns.im.core.manager.voip;

import com.galnovex.sns.im.core.manager.PacketHandler;
import com.galnovex.sns.im.util.CommonConstants;
import com.galnovex.uap.sns.protocol.packet.JumpPacket;
import com.galnovex.uap.sns.protocol.packet.sip.SIPInvitePacket;
import com.galnovex.uap.sns.protocol.packet.sip.SIPResponsePacket;

import java.util.HashMap;
import java.util.Map;

import org.jump.PacketListener;
import org.jump.filter.JumpReplyFilter;
import org.jump.filter.OrJumpFilter;

/**
 *  VOIP音频处理
 */
public class VoipHandler extends PacketHandler {
	
	/**
	 * Static, so callbacks added through the static methods reach whichever handler instance is
	 * monitoring.
	 */
	static Map<String, SipCallBack> sipCollection = new HashMap<String, SipCallBack>();
	private final SIPListener sipListener = new SIPListener(this);
	
	/**
	 * SIP请求拦截类
	 *
	 */
	class SIPListener implements PacketListener{

		final VoipHandler handler;
		
		SIPListener(VoipHandler handler) {
			this.handler = handler;
		}
		
		@Override
		public void processPacket(JumpPacket packet) {
			if(packet instanceof SIPInvitePacket){
				// An invite passes only the sender and the server info on to the callback.
				SipCallBack inviteCallBack = sipCollection.get(CommonConstants.RECEIVE_SIP_INVITE);
				if(null != inviteCallBack)
					inviteCallBack.recInvite(((SIPInvitePacket) packet).getFrom(), ((SIPInvitePacket) packet).getServer());
			}else if(packet instanceof SIPResponsePacket){
				SIPResponsePacket sip = (SIPResponsePacket) packet;
				SipCallBack responseCallBack = sipCollection.get(CommonConstants.RECEIVE_SIP_RESPONSE);
				if(null != responseCallBack){
					responseCallBack.recResponse(sip.getFrom(), sip.getCode(), sip.getError(), sip.getServer());
				}
			}
		}
	}
	
	/**
	 *  添加SIP回调接口
	 *  @param sipInvite
	 */
	public static void addSipInviteCallBack(SipCallBack sipInvite){
		sipCollection.put(CommonConstants.RECEIVE_SIP_INVITE, sipInvite);
	}
	
	/**
	 * 添加SIP响应回调接口
	 * @param responseCallBack
	 */
	public static void addSipResponseCallBack(SipCallBack responseCallBack){
		sipCollection.put(CommonConstants.RECEIVE_SIP_RESPONSE, responseCallBack);
	}

	@Override
	public void cancelMonitor() {
		getConnect().removePacketListener(sipListener);
		// Clearing the callbacks means a later monitor delivers nothing until new ones are added.
		sipCollection.remove(CommonConstants.RECEIVE_SIP_INVITE);
		sipCollection.remove(CommonConstants.RECEIVE_SIP_RESPONSE);
	}

	@Override
	public void monitor() {
		JumpReplyFilter responseFilter = new JumpReplyFilter(SIPResponsePacket.class);
		JumpReplyFilter sipFilter = new JumpReplyFilter(SIPInvitePacket.class);
		// A packet passes if it matches either class filter.
		OrJumpFilter filter = new OrJumpFilter(responseFilter, sipFilter);
		getConnect().addPacketListener(sipListener, filter);
	}	
}
