/*
 * Reads framed packets from a byte stream. Each frame starts with a 13-byte header that gives the
 * body length, and the header and body go to the default decoder together with the optional
 * compression strategy. readPacketWithSize returns the decoded packet along with the total bytes
 * consumed, while readPacket drops the size.
 */
package com.galnovex.uap.sns.protocol;

import com.galnovex.uap.sns.protocol.packet.Header;
import com.galnovex.uap.sns.protocol.packet.JumpPacket;
import com.galnovex.uap.sns.protocol.parser.CompressStrategy;
import com.galnovex.uap.sns.protocol.parser.ParserFactory;
import com.galnovex.uap.sns.protocol.util.exception.InvalidJumpPacketException;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class Jump {

	private InputStream inputStream;

	private CompressStrategy strategy;

	public Jump(InputStream inputStream) {
		if (inputStream == null)
			throw new IllegalArgumentException("Invalid Input Stream with resource NULL");

		this.inputStream = inputStream;
	}

	public Jump(InputStream in, CompressStrategy strategy) {
		if (in == null)
			throw new IllegalArgumentException("Invalid Input Stream with resource NULL");
		this.inputStream = in;
		this.strategy = strategy;
	}

	/**
	 * Blocks until exactly limit bytes are filled, looping over short reads; reaching end of
	 * stream first throws EOFException. A limit of zero returns null, not an empty array.
	 */
	public byte[] read(int limit) throws IOException {
		if (limit == 0)
			return null;

		byte[] bytes = new byte[limit];
		int offset = 0;
		int n = 0;
		int rs = limit;

		// keep reading until the requested number of bytes has arrived
		while (true) {
			n = inputStream.read(bytes, offset, rs);
			if (n < 0)
				throw new EOFException();

			offset += n;
			rs -= n;
			if (rs == 0 || n == -1)
				break;
		}

		return bytes;
	}

	public JumpPacket readPacket() throws InvalidJumpPacketException, IOException {
		return readPacketWithSize().getPacket();
	}

	public JumpPacketInfo readPacketWithSize() throws InvalidJumpPacketException, IOException {
		byte[] bytes = read(13);
		// On a bad header, up to 1024 following bytes are read for the error message and up to 16
		// KB more are skipped before throwing.
		if (!Header.isJumpHeader(bytes)) {
			byte[] buffer = new byte[1024];
			inputStream.read(buffer);
			inputStream.skip(16 * 1024);

			throw new InvalidJumpPacketException("Invalid bytes with resource " + new String(bytes) + new String(buffer));
		}

		JumpPacket packet = null;
		int size = Header.getPacketSize(bytes);

		if (size == 0)
			packet = ParserFactory.getDefaultDecoder().decode(bytes, strategy);
		else {
			byte[] body = read(size);
			packet = ParserFactory.getDefaultDecoder().decode(bytes, body, strategy);
		}

		return new JumpPacketInfo(this, size + 13, packet);
	}

}
