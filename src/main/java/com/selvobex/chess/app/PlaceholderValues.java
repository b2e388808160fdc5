/*
 * Holds the value fillHeaders stores in the setup tag whenever a start position is written.
 */
package com.selvobex.chess.app;

public final class PlaceholderValues {
	static final String PLACEHOLDER = StringTable.decode("mmR--");
}
