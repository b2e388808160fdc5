package com.selvobex.chess.app;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

/** Pomocné metody pro identifikaci hry */
public final class GameCodeUtil {

	/** Délka kódu před prvním oddělovačem. */
	static final int MIN_PREFIX_LENGTH = 4;
	/** Délka skupiny znaků mezi oddělovači. */
	static final int MIN_SUFFIX_LENGTH = 4;
	/**
	 * Celková délka identifikátoru.
	 */
	public static final int CODE_LENGTH = 19;
	/** Znak, kterým se maskují pozice oddělovačů v kódu. */
	private static final char SEPARATOR = '-';
	/** Znaky, ze kterých se skládají generované popisky a klíče. */
	private static final String CHARSET_TABLE = StringTable.decode("/qGo9MQ><JTYpxCo{ip>Y7/ZZA/e|mrxDO6fgODFhnz--");
	/**
	 * The modulus for every index into CHARSET_TABLE.
	 */
	static final int ALPHABET_SIZE = CHARSET_TABLE.length();

	private GameCodeUtil() {
	}

	/**
	 * Ověří, že by text mohl být identifikačním kódem šachové hry.
	 */
	public static boolean isValid(final String text) {
		// Only the length is checked; the characters themselves are not.
		return text != null && text.length() == CODE_LENGTH;
	}

	/**
	 * Ověří, že je kód platný a lze jej zakódovat v dané znakové sadě.
	 */
	static boolean isEncodable(final String text) {
		if (!isValid(text)) {
			return false;
		}
		CharsetEncoder encoder = Charset.forName(StringTable.decode("nrfZ{nfZUofq-")).newEncoder();
		if (!encoder.canEncode(text)) {
			return false;
		}
		return true;
	}

	/**
	 * Vrátí znaky kódu na pozicích oddělovačů.
	 * 
	 * @return null, pokud kód není platný
	 */
	static String extractCode(final String code) {
		if (!isValid(code)) {
			return null;
		}
		StringBuilder buffer = new StringBuilder();
		for (int n = 0; n < 3; n++) {
			// Positions 4, 9 and 14: with 19 characters this gives four groups of four around
			// three separator slots.
			buffer.append(code.charAt(MIN_PREFIX_LENGTH + n * (MIN_SUFFIX_LENGTH + 1)));
		}
		return buffer.toString();
	}

	/**
	 * Maskuje pozice oddělovačů v kódu.
	 * 
	 * @return maskovaný kód, nebo nezměněný argument, pokud nebyl řetězec platný identifikátor
	 */
	static String maskCode(final String code) {
		if (!isValid(code)) {
			return code;
		}
		StringBuilder buffer = new StringBuilder(code);
		for (int n = 0; n < 3; n++) {
			// The same positions as in extractCode, overwritten with SEPARATOR.
			buffer.setCharAt(MIN_PREFIX_LENGTH + n * (MIN_SUFFIX_LENGTH + 1), SEPARATOR);
		}
		return buffer.toString();
	}

	/**
	 * Vytvoří čtyřznakový popisek z hashe textu.
	 */
	static String hashLabel(String value) {
		// Each byte of the hash picks one character by symbolAt, modulo ALPHABET_SIZE. For
		// example, low bytes 0x05 and 0x2A give indexes 5 and 42 before the modulo.
		int hash = EnvironmentCheck.computeHash(value) * 832493;
		hash = Math.abs(hash);
		return String.format(StringTable.decode("=59ZIBGdy59Z-"), //
				Character.valueOf(symbolAt(hash & 0x000000FF)), //
				Character.valueOf(symbolAt((hash & 0x0000FF00) >> 8)), //
				Character.valueOf(symbolAt((hash & 0x00FF0000) >> 16)), //
				Character.valueOf(symbolAt((hash & 0xFF000000) >> 24)));
	}

	/**
	 * Vytvoří tříznakový klíč z hashů textu.
	 */
	static String buildKey(String seedText, String hintText) {
		StringBuilder text = new StringBuilder();
		if (seedText == null) {
			// A null seed is replaced by a label derived from the environment identifier.
			seedText = hashLabel(EnvironmentCheck.getIdentifier());
		}
		text.append(seedText);
		text.append(hintText);
		text.append(StringTable.decode("KTF<K"));
		// Math.abs is applied after %, so each index stays below ALPHABET_SIZE even for a negative
		// hashCode. Each of the three hashes reads a longer text, because a fixed suffix is
		// appended before each one.
		int hash1 = Math.abs((text.toString().hashCode() * 1213 % ALPHABET_SIZE));
		text.append(StringTable.decode("S>/eS"));
		int hash2 = Math.abs((text.toString().hashCode() * 127 % ALPHABET_SIZE));
		text.append(StringTable.decode("MALMA"));
		int hash3 = Math.abs((text.toString().hashCode() * 99 % ALPHABET_SIZE));
		return String.format(StringTable.decode("+5d&@VTuI"), //
				Character.valueOf(CHARSET_TABLE.charAt(hash1)), //
				Character.valueOf(CHARSET_TABLE.charAt(hash2)), //
				Character.valueOf(CHARSET_TABLE.charAt(hash3)));
	}

	private static char symbolAt(final int index) {
		return CHARSET_TABLE.charAt(index % ALPHABET_SIZE);
	}
}
