/*
 * Default theme name, the fallback Settings2 gives THEME_KEY.
 */
package com.selvobex.chess.app;

public class ThemeNames {
    public static final String DEFAULT_THEME = StringTable.decode("C7Ck-");
}
