/*
 * Hashes text with any MessageDigest algorithm and returns the digest as lower-case hex.
 */
package com.zaltatra.core.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

	/**
	 * The lower-case hex digest of the UTF-8 text, e.g. hash("SHA-256", pwd).
	 */
	public static String hash(String algorithm, String text) {
		try {
			// A null text fails here with a NullPointerException.
			byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8"));
			// Two hex characters per byte, e.g. 64 for the 32 bytes of SHA-256.
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// Masking makes the byte unsigned and %02x pads it: -1 gives "ff", 10 gives "0a".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// An unknown algorithm name becomes the exception's message.
			throw new IllegalArgumentException(algorithm, e);
		} catch (UnsupportedEncodingException e) {
			// Java requires every platform to support UTF-8, so this branch is not expected to
			// run.
			throw new IllegalStateException(e);
		}
	}
}
