/*
 * Default sound theme name, the fallback Settings2 gives SOUND_THEME_KEY.
 */
package com.selvobex.chess.app;

public class ThemeDefaults {
    public static final String DEFAULT_SOUND_THEME = StringTable.decode("Y>B{cV{uY");
}
