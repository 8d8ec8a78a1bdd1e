/*
 * Decodes JumpPacket objects from one header-plus-body array or from separate header and body
 * arrays, optionally decompressing. The String form parses a JSON packet list.
 */
package com.galnovex.uap.sns.protocol.parser;

import com.galnovex.uap.sns.protocol.packet.JumpPacket;
import com.galnovex.uap.sns.protocol.parser.rest.entity.PacketList;

public interface PacketDecoder {

	public JumpPacket decode(byte[] data);

	public JumpPacket decode(byte[] data, CompressStrategy strategy);
	
	public JumpPacket decode(byte[] headerData, byte[] bodyBytes);
	
	public JumpPacket decode(byte[] headerData, byte[] bodyBytes, CompressStrategy strategy);

	public PacketList decode(String json);
}
