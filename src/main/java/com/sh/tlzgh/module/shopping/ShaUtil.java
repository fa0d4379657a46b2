/*
 * Hashes a string's UTF-8 bytes with the named digest algorithm, using SHA-256 when the name is
 * null or empty. It returns lowercase hex, or null if the algorithm is unavailable.
 */
package com.sh.tlzgh.module.shopping;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ShaUtil {
	public static String encrypt(String strSrc, String encName) {
		MessageDigest md = null;
		String strDes = null;

		byte[] bt = null;
		try {
			bt = strSrc.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}

		if (encName == null || encName.equals("")) {
			encName = "SHA-256";
		}
		try {
			md = MessageDigest.getInstance(encName);
			md.update(bt);
			strDes = bytes2Hex(md.digest()); // to HexString
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
		return strDes;
	}

	public static String bytes2Hex(byte[] bts) {
		String des = "";
		String tmp = null;
		for (int i = 0; i < bts.length; i++) {
			// Masking with 0xFF maps negative bytes to 0–255, and single digits are padded: byte
			// -1 gives "ff" and byte 10 gives "0a".
			tmp = (Integer.toHexString(bts[i] & 0xFF));
			if (tmp.length() == 1) {
				des += "0";
			}
			des += tmp;
		}
		return des;
	}
}
