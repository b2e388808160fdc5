package com.selvobex.chess.app;

/**
 * Static methods for encoded {@link String} constants
 */
public final class StringTable {

	/**
	 * Not needed
	 */
	private StringTable() {
	}

	/**
	 * Decodes a {@link String} constant: the first character is dropped, the
	 * substitute characters are mapped back, the rest is Base64-decoded and every
	 * byte is shifted by the number of bytes.
	 * 
	 * @param plain encoded {@link String} literal
	 * @return the decoded text
	 */
	public static String decode(String plain) {
		// The first character is skipped, and the substitutes are mapped back before Base64
		// decoding.
		byte[] bytes = Base64Decoder
				.decode(plain.substring(1, plain.length())
						.replace('<', 'a').replace('>', '4').replace('{', 's').replace('}', 'W')
						.replace('|', 'j').replace('&', 'E').replace('-', '=').replace('@', '+'));
		int length = bytes.length;
		for (int i = 0; i < length; i++) {
			// Every byte is raised by the decoded length, wrapping within the byte range. For
			// example, 3 decoded bytes each gain 3.
			bytes[i] += length;
		}
		// Uses the platform default charset.
		return new String(bytes);
	}

}
