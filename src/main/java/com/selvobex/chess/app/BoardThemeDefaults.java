/*
 * Default board theme name, the fallback Settings2 gives BOARD_THEME_KEY.
 */
package com.selvobex.chess.app;

public class BoardThemeDefaults {
    public static final String DEFAULT_BOARD_THEME = StringTable.decode("00J{B0lOc2Jmp9gz-");
}
