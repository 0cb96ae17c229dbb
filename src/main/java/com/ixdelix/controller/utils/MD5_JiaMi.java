/*
 * Hashes text with MD5 and spells the 16 digest bytes as 32 lowercase hex digits.
 */
package com.ixdelix.controller.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 加密
 */
public class MD5_JiaMi {

	/**
	 * 返回 32 位小写十六进制的 MD5 值 (UTF-8 bytes of the text). null gives null.
	 */
	public static String MD5(String text) {
		if (text == null)
			return null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : bytes) {
				// The & 0xf mask strips sign extension: byte 0xFF shifts to -1, masks to 15 and
				// prints as f.
				sb.append(Character.forDigit((b >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Both checked failures are wrapped unchecked, since every Java platform must provide
			// MD5 and UTF-8.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

}
