/*
 * Values for SettingKeys.NAME_KEY; EMPTY is its default in Settings2.DEFAULTS.
 */
package com.selvobex.chess.app;

public class DefaultNames {
    public static final String DEFAULT_NAME = StringTable.decode("RVJ90yJGpVR--");
    public static final String EMPTY = StringTable.decode("=yJ&-");
}
