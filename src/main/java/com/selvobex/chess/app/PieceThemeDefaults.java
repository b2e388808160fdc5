/*
 * Default piece theme name, the fallback Settings2 gives PIECE_THEME_KEY.
 */
package com.selvobex.chess.app;

public class PieceThemeDefaults {
    public static final String DEFAULT_PIECE_THEME = StringTable.decode("y9gIFyJmp<9v>VBF-");
}
