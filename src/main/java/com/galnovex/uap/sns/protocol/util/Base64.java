package com.galnovex.uap.sns.protocol.util;

import java.io.UnsupportedEncodingException;

/**
 * Base64 decoding of the op-codes carried in REST packet lists.
 */
public class Base64 {

	public static byte[] decode(String data) throws UnsupportedEncodingException {
		try {
			return java.util.Base64.getDecoder().decode(data.getBytes("UTF-8"));
		} catch (IllegalArgumentException e) {
			throw new UnsupportedEncodingException(e.getMessage());
		}
	}
}
