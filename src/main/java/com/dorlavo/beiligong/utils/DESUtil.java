/*
 * Encrypts and decrypts text with DES in ECB mode with PKCS5 padding, carrying the ciphertext as
 * Base64 strings. Keys are built from strings by getKey, and the decrypt helpers return null on
 * cipher failure instead of throwing.
 */
package com.dorlavo.beiligong.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import unnamed.LogUtil;

public class DESUtil {

	public static String doDecrypt(String plainText) throws UnsupportedEncodingException {
		String result = plainText;
		
		if (TextUtils.isEmpty(plainText)) {
			result = "";
		} else if (!plainText.contains("http://")) {
			LogUtil.debug("text:" + plainText);
			if (plainText.contains(" ")) {
				// Base64 output contains '+', which form-style URL decoding turns into a space, so
				// spaces are mapped back before decoding.
				plainText = plainText.replaceAll(" ", "+");
			}
			byte[] decrypt = doDecrypt(getKey("DES_KEY_PLACEHOLDER"), Base64.decode(plainText, Base64.DEFAULT));
			if (decrypt == null) {
				result = null;
			} else {
				// Bytes become a String in the platform default charset, matching
				// plainText.getBytes() in doEncrypt.
				result = new String(decrypt);
			}
		}
		
		return result;
	}
	
	/**
	 * Follows the same rules as the one-argument form, but with a caller-supplied key string.
	 */
	public static String doDecrypt(String key, String plainText) throws UnsupportedEncodingException {
		String result = plainText;
		
		if (TextUtils.isEmpty(plainText)) {
			result = "";
		} else if (!plainText.contains("http://")) {
			if (plainText.contains(" ")) {
				plainText = plainText.replaceAll(" ", "+");
			}
			byte[] decrypt = doDecrypt(getKey(key), Base64.decode(plainText, Base64.DEFAULT));
			if (decrypt == null) {
				result = null;
			} else {
				result = new String(decrypt);
			}
		}
		
		return result;
	}
	
	/**
	 * Returns null on any of the caught cipher failures, such as bad padding from a wrong key; the
	 * String overloads turn that null into a null result.
	 */
	private static byte[] doDecrypt(Key key, byte[] encrypt) {
		byte[] decryptedWithoutPadding;
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key);
			decryptedWithoutPadding = cipher.doFinal(encrypt);

			return decryptedWithoutPadding;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Encodes without line breaks so the ciphertext stays on one line; doDecrypt with the same key
	 * reverses it.
	 */
	public static String doEncrypt(String key, String plainText) {
		byte[] encrypt = doEncrypt(getKey(key), plainText.getBytes());

		return Base64.encodeToString(encrypt, Base64.NO_WRAP);
	}

	private static byte[] doEncrypt(Key key, byte[] PlainText) {
		byte[] encryptWithoutPadding;
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			encryptWithoutPadding = cipher.doFinal(PlainText);

			return encryptWithoutPadding;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}

		return null;
	}
	
	private static Cipher getCipher(Key key, int type) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(type, key);
			
			return cipher;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * DES needs an 8-byte key, so only the first 8 bytes of keyRule are used and shorter strings
	 * are padded with zero bytes. For example, "abcdefghij" and "abcdefgh" yield the same key.
	 */
	private static Key getKey(String keyRule) {
		byte[] keyByte = keyRule.getBytes();
		byte[] key = new byte[8];
		for (int i = 0; i < key.length; i++) {
			if (i < keyByte.length) {
				key[i] = keyByte[i];
			}
		}
		return new SecretKeySpec(key, "DES");
	}
}
