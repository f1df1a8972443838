/*
 * Encodes and decodes standard Base64 through Android's codec, and NO_WRAP keeps encoded output on
 * one line with no trailing newline.
 */
package cn.sharesdk.hellocpp;

/**
 * Base64 for the order signature, on one line.
 */
public final class Base64 {

	public static byte[] decode(String str) {
		return android.util.Base64.decode(str, android.util.Base64.NO_WRAP);
	}

	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
