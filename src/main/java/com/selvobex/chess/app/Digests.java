package com.selvobex.chess.app;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Helpers for computing hex digests
 */
public final class Digests {

	/**
	 * Algorithm name for {@link #hash(String, byte[])}
	 */
	public final static String digestAlgorithm1 = StringTable.decode("rrqqhipZSAz--"); //$NON-NLS-1$

	/**
	 * Algorithm name for {@link #hash(String, byte[])}
	 */
	public final static String digestAlgorithm2 = StringTable.decode("=rqqhipeH7z--"); //$NON-NLS-1$

	/**
	 * Algorithm name for {@link #hash(String, byte[])}
	 */
	public final static String digestAlgorithm3 = StringTable.decode("H/&Rv7CfHA/e-"); //$NON-NLS-1$

	/**
	 * Algorithm name for {@link #hash(String, byte[])}
	 */
	public final static String digestAlgorithm4 = StringTable.decode("f/&Rv7CfKmbz-"); //$NON-NLS-1$

	/**
	 * Algorithm name for {@link #hash(String, byte[])}
	 */
	public final static String digestAlgorithm5 = StringTable.decode("W/&Rv7Cf}7/Y-"); //$NON-NLS-1$

	/**
	 * Not needed
	 */
	private Digests() {
	}

	/**
	 * Hex digest of the given bytes
	 * 
	 * @param algorithm one of {@link Digests#digestAlgorithm1} ...
	 * @param source    bytes whose digest is computed
	 * @return lower-case hex string, or {@code null} if the algorithm is not
	 *         available
	 */
	@SuppressWarnings("nls")
	public static String hash(String algorithm, byte[] source) {
		MessageDigest digester;
		try {
			digester = MessageDigest.getInstance(algorithm);
		} catch (NoSuchAlgorithmException e) {
			// Returns null for an unavailable algorithm, so callers must check for null.
			return null;
		}

		byte[] bytes = digester.digest(source);
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			// The & 0xff removes the sign, and the | 0x100 forces three hex digits so that
			// substring(1, 3) keeps two. For example, 0x0A becomes 0x10A, giving "10a" and then
			// "0a".
			builder.append(Integer.toHexString(bytes[i] & 0xff | 0x100).substring(1, 3));
		}
		return builder.toString();
	}

	/**
	 * Hex digest of two concatenated byte arrays
	 * 
	 * @param algorithm one of {@link Digests#digestAlgorithm1} ...
	 * @param leading   first bytes
	 * @param appended  bytes appended to the first ones
	 * @return {@link #hash} value for the concatenated arrays, or {@code null} on
	 *         failure
	 */
	public static String hashConcat(String algorithm, byte[] leading, byte[] appended) {
		// Presized to the combined length. A null array throws before anything is written.
		ByteArrayOutputStream combiner = new ByteArrayOutputStream(leading.length + appended.length);
		try (combiner) {
			combiner.write(leading);
			combiner.write(appended);
		} catch (Exception failedClosing) {
			return null;
		}
		// The leading bytes come first, so swapping the arguments changes the digest. A
		// ByteArrayOutputStream still returns its bytes after close.
		return hash(algorithm, combiner.toByteArray());
	}

}
