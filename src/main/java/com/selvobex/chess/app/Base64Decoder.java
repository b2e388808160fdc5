/*
 * Decodes base64-style text into bytes through a lookup table that is built once when the class
 * loads. Characters outside the table are skipped, and '=' counts as padding.
 */
package com.selvobex.chess.app;

/**
 * Base64 decoder with custom alphabet.
 */
public class Base64Decoder {

	static final int NOT_FOUND = -1;
	static final int PAD_MARKER = -2;

	static final char[] BASE64_ALPHABET = {
			'R', '8', 'b', '6', 'q', 'M', 'J', '5', 'x', 'i', '7', 'A', 'm', 'O', 'n', 't',
			'o', 'T', '/', 'r', 'f', '9', 'B', 'V', 'a', '2', '0', 'y', '4', 'I', 'P', '+',
			'N', 'Q', 'p', 'L', 'F', 's', 'l', 'X', 'Y', 'c', 'H', 'K', 'Z', 'W', 'S', 'j',
			'z', 'G', 'C', 'D', 'E', 'd', 'g', 'w', 'e', 'v', 'h', 'U', 'k', 'u', '1', '3'
	};

	/**
	 * Indexed by character code 0 to 255. decode turns any character above 255 into NOT_FOUND
	 * before it reads the table.
	 */
	private static int[] DECODE_TABLE = new int[256];

	static {
		for (int i = 0; i < DECODE_TABLE.length; i++) {
			DECODE_TABLE[i] = NOT_FOUND;
		}
		for (int i = 0; i < BASE64_ALPHABET.length; i++) {
			DECODE_TABLE[BASE64_ALPHABET[i]] = i;
		}
		DECODE_TABLE['='] = PAD_MARKER;
	}

	static byte[] decode(String encoded) {
		if (encoded.length() == 0) {
			return new byte[0];
		}
		// The size comes from the whole input length, skipped characters included, so the array
		// can be longer than needed; the end trims the excess.
		byte[] out = new byte[encoded.length() / 4 * 3];
		int state = 0;
		int buffer = 0;
		int outIndex = 0;
		int padCount = 0;

		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			char c = chars[i];
			int code = (c <= 255) ? DECODE_TABLE[c] : NOT_FOUND;
			if (code != NOT_FOUND) {
				if (code == PAD_MARKER) {
					code = 0;
					padCount++;
				}
				// Each symbol adds six bits. On the fourth symbol the 24 bits are written out as
				// three bytes, high byte first.
				switch (state) {
				case 0:
					buffer = code;
					state = 1;
					break;
				case 1:
					buffer = buffer << 6 | code;
					state = 2;
					break;
				case 2:
					buffer = buffer << 6 | code;
					state = 3;
					break;
				case 3:
					buffer = buffer << 6 | code;
					out[outIndex + 2] = (byte) buffer;
					buffer = buffer >>> 8;
					out[outIndex + 1] = (byte) buffer;
					buffer = buffer >>> 8;
					out[outIndex] = (byte) buffer;
					outIndex += 3;
					state = 0;
					break;
				}
			}
		}
		// If the symbol count is not a multiple of four, the result is an empty array rather than
		// a partial one.
		if (state != 0) {
			return new byte[0];
		}
		// Each pad symbol drops one trailing byte; for example, eight symbols ending in two pads
		// give 6 - 2 = 4 bytes.
		if (out.length != outIndex - padCount) {
			byte[] trimmed = new byte[outIndex - padCount];
			System.arraycopy(out, 0, trimmed, 0, trimmed.length);
			out = trimmed;
		}
		return out;
	}
}
