/*
 * Roster list request with no fields beyond the IQ base.
 */
package com.galnovex.uap.sns.protocol.packet.IQ.items.request;

import com.galnovex.uap.sns.protocol.packet.IQ.BasicIQPacket;

/**
 * List request.
 */
public class RosterItemsRequestPacket extends BasicIQPacket {

	private static final long serialVersionUID = 1L;


}
