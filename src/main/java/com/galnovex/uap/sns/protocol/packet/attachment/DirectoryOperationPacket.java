package com.galnovex.uap.sns.protocol.packet.attachment;

/**
 * Operation on a cloud disk directory.
 */
public class DirectoryOperationPacket extends OperationPacket {

	private static final long serialVersionUID = 1L;


}
