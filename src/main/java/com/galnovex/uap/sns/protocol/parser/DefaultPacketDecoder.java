/*
 * Turns wire bytes back into JumpPacket objects. The header yields an OpCode, and the body is read
 * as UTF-8 JSON or first passed through the CompressManager. The OpCode then selects a
 * Deserializer from DeserializerManager. The single-array path checks the header's declared size
 * against the real body length, and the split header/body path skips that check. JSON packet lists
 * are decoded entry by entry, and bad entries are logged and skipped.
 */
package com.galnovex.uap.sns.protocol.parser;

import com.galnovex.uap.sns.protocol.packet.Header;
import com.galnovex.uap.sns.protocol.packet.Header.OpCode;
import com.galnovex.uap.sns.protocol.packet.JumpPacket;
import com.galnovex.uap.sns.protocol.parser.compress.CompressManager;
import com.galnovex.uap.sns.protocol.parser.deserialize.DeserializerManager;
import com.galnovex.uap.sns.protocol.parser.deserialize.deserializer.Deserializer;
import com.galnovex.uap.sns.protocol.parser.rest.entity.PacketEntities;
import com.galnovex.uap.sns.protocol.parser.rest.entity.PacketEntity;
import com.galnovex.uap.sns.protocol.parser.rest.entity.PacketList;
import com.galnovex.uap.sns.protocol.util.Base64;
import com.galnovex.uap.sns.protocol.util.logger.JumpLogger;
import com.galnovex.uap.sns.protocol.util.logger.JumpLoggerFactory;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;

import com.alibaba.fastjson.JSON;

public class DefaultPacketDecoder implements PacketDecoder {

    private JumpLogger logger = JumpLoggerFactory.getLogger();

    /**
     * One CompressManager per decoder instance, shared by every compressed decode call.
     */
    private CompressManager compressManager = new CompressManager(); 
    
    /**
     * Returns the OpCode only when the header is recognised and its declared size equals
     * baselength. Otherwise it throws IllegalArgumentException, adding the body as text when the
     * array is longer than the header.
     */
    private Header.OpCode validatePacket(byte[] data, int baselength) {
        OpCode opcode = Header.getOpcodeFromPacket(data);
        if (opcode == null)
        {
            String errMsg = "invalid packet header " + Arrays.toString(data);
            // 13 = header length
            if (data.length > 13) {
                errMsg += " with body: " + new String(Header.getBodyBytes(data));
            }
            throw new IllegalArgumentException(errMsg);
        }
        // A 113-byte array gives a baselength of 100, so the header must declare 100.
        int headerdata = Header.getPacketSize(data);
        if (headerdata != baselength) {
            throw new IllegalArgumentException("invalid packet, packet size is "+baselength+" we assume should be "+headerdata+
                    ",  maybe broken.");
        }
        return opcode;
    }

    /**
     * Returns null, not an exception, when no Deserializer is registered for the OpCode.
     */
    protected JumpPacket decode(OpCode opcode, String json) {
        Deserializer deserializer = DeserializerManager.getInstance().getDeserializer(opcode);
        return deserializer == null ? null : deserializer.deserialize(json);
    }
    
    @Override
    public JumpPacket decode(byte[] data) {
        return decode(data, CompressStrategy.none);
    }
    
    @Override
    public JumpPacket decode(byte[] data, CompressStrategy strategy) {
        // Body length is the whole array minus the 13-byte header.
        int baselength = data.length - 13;
        OpCode opcode = validatePacket(data, baselength);
        byte[] bodyBytes = Header.getBodyBytes(data);
        // An uncompressed body is read as UTF-8. Any other strategy hands the raw body to
        // CompressManager, whose result is used as the JSON string.
        return strategy.equals(CompressStrategy.none) ? decode(opcode, new String(bodyBytes, Charset.forName("UTF-8"))) : decode(opcode, compressManager.deCompress(strategy, bodyBytes));
    }
    
    @Override
    public JumpPacket decode(byte[] headerData, byte[] bodyBytes)
    {
        return decode(headerData, bodyBytes, CompressStrategy.none);
    }

    /**
     * No size check runs here, so bodyBytes is decoded as given, whatever length the header
     * declares.
     */
    @Override
    public JumpPacket decode(byte[] headerData, byte[] bodyBytes, CompressStrategy strategy)
    {
        OpCode opcode = Header.getOpcodeFromPacket(headerData);
        return strategy.equals(CompressStrategy.none) ? decode(opcode, new String(bodyBytes, Charset.forName("UTF-8"))) : decode(opcode, compressManager.deCompress(strategy, bodyBytes));
    }

    @Override
	public PacketList decode(String json) {
    	PacketEntities entities = JSON.parseObject(json, PacketEntities.class);
    	PacketList result = new PacketList();
		if (entities == null) {
			return result;
		}
		result.setVersion(entities.getVersion());
		result.setCount(entities.getCount());
		result.setSize(entities.getSize());
		result.setStart(entities.getStart());
		if (entities == null || entities.getPackets() == null || entities.getPackets().size() == 0) {
			return result;
		}
    	List<PacketEntity> packets = entities.getPackets();

    	for (PacketEntity packetEntity : packets) {
    		byte[] headerBytes = null;
    		try {
				// The opcode field is Base64 text. An entry whose decoding throws is logged and
				// skipped.
				headerBytes = Base64.decode(packetEntity.getOpcode());
			} catch (UnsupportedEncodingException e) {
                logger.error(e.getClass().getName() + " when decode json of packet list", e);
				continue;
			}
        	// Unknown header bytes produce a warning and the entry is skipped; the rest of the
        	// list still decodes.
        	OpCode opcode = OpCode.fromBytes(headerBytes);
        	if (opcode == null) {
        		logger.warn("unsupport jump packet with header bytes: " + Arrays.toString(headerBytes));
        		continue;
        	}
        	JumpPacket decode = null;
        	try {
        		// Whatever decode returns, including null when no Deserializer exists, goes to
        		// addPackets. Any exception is logged and the loop continues.
        		decode = decode(opcode, packetEntity.getBody());
        		result.addPackets(decode);
			} catch (Exception e) {
                logger.error(e.getClass().getName() + " when decode json of packet list", e);
			}
		}
		return result;
	}

    /**
     * Decodes a list that has paging fields and no packets, then prints it as indented JSON.
     */
    public static void main(String[] args) {
        DefaultPacketDecoder defaultPacketDecoder = new DefaultPacketDecoder();
        String json = "{\"count\":0,\"size\":100,\"start\":0,\"version\":1883}";
        PacketList packetList = defaultPacketDecoder.decode(json);
        System.out.println(JSON.toJSONString(packetList, true));
    }

}
