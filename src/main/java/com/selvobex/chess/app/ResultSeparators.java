/*
 * Holds string tokens for results and tag values. In PgnExporter, NO_VALUE fills an unset time
 * control and SLASH_SEPARATOR joins its two numbers.
 */
package com.selvobex.chess.app;

public final class ResultSeparators {
	public static final String DASH_TOKEN = StringTable.decode("=tN--");
	/** Označení prázdné hodnoty. */
	public static final String NO_VALUE = StringTable.decode("=AR--");
	public static final String UNKNOWN_VALUE = StringTable.decode("NAN--");
	public static final String NEXT_TOKEN = StringTable.decode("o7o--");
	/** Oddělovač počtu tahů a celkového času. */
	public static final String SLASH_SEPARATOR = StringTable.decode("N7N--");
}
