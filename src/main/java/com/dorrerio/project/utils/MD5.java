package com.dorrerio.project.utils;

import java.security.MessageDigest;

public class MD5 {

	/**
	 * The 32-digit lower-case hex MD5 of the text's UTF-8 bytes.
	 */
	public static String GetMD5Code(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// & 0xff keeps negative bytes two digits: -1 gives "ff".
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
