/*
 * One shared packet with no fields that tells the client to pull messages. The private constructor
 * makes instance() the only way to get it.
 */
package com.galnovex.uap.sns.protocol.packet.message;

import com.galnovex.uap.sns.protocol.packet.EmptyPacket;
import com.galnovex.uap.sns.protocol.packet.JumpPacket;

/**
 * 服务器消息通知数据包，表示需要客户端启动主动拉取。此类消息包不含有任何属性数据，由单例对外提供。
 *
 */
public class MessageNotifyPacket extends JumpPacket implements EmptyPacket {

	private static final long serialVersionUID = -4339906758264645227L;

	private static MessageNotifyPacket instance = new MessageNotifyPacket();

	private MessageNotifyPacket() {
	}

	public static MessageNotifyPacket instance() {
		return instance;
	}

}
