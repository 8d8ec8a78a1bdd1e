/*
 * Static helpers that copy and join byte arrays and turn an int into four big-endian bytes and
 * back.
 */
package com.galnovex.uap.sns.protocol.parser;

/**
 * Byte-array helpers for the packet header (big-endian ints).
 */
public class BytesUtil {

	/** Copies src into dest[from..to] (inclusive). */
	public static void fillBytesWithArray(byte[] dest, int from, int to, byte[] src) {
		System.arraycopy(src, 0, dest, from, to - from + 1);
	}

	public static byte[] intTobyteArray(int value) {
		// Most significant byte first: 258 gives {0, 0, 1, 2}.
		return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value };
	}

	public static int bytesArrayToInt(byte[] bytes, int offset) {
		// Each byte is masked with 0xff so negative bytes are not sign-extended before the shift.
		return (bytes[offset] & 0xff) << 24 | (bytes[offset + 1] & 0xff) << 16 | (bytes[offset + 2] & 0xff) << 8
				| bytes[offset + 3] & 0xff;
	}

	public static byte[] arraycat(byte[] first, byte[] second) {
		// A null second array returns first itself, without copying.
		if (second == null) {
			return first;
		}
		byte[] result = new byte[first.length + second.length];
		System.arraycopy(first, 0, result, 0, first.length);
		System.arraycopy(second, 0, result, first.length, second.length);
		return result;
	}
}
