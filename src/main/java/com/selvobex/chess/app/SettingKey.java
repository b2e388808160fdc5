package com.selvobex.chess.app;

/**
 * The settings the main window's menus show, named after their menu items. Each is the key that
 * the item's action stores through the controller, so an item shows what it last set.
 */
final class SettingKey {
    static final String SHOW_LABELS = SettingKeys.CLOUD_POWER;
    static final String HIGHLIGHT = SettingKeys.TIME_LIMITS;
    static final String SHOW_HINTS = SettingKeys.BEEP;
    /**
     * A text: DefaultNames.DEFAULT_NAME when on.
     */
    static final String SHOW_COORDS = SettingKeys.SOUND_MODE;
    static final String FLIP_BOARD = SettingKeys.GLIMPSE;
    static final String ANIMATE = SettingKeys.REOPEN_LAST;
    static final String SOUND = SettingKeys.TABLEBASE_STORAGE;
    static final String SHOW_NUMBERS = SettingKeys.SHOW_MOVE_COUNT;
    static final String SHOW_CHECK = SettingKeys.WHITE_STRENGTH;
    /**
     * An int: nonzero when on.
     */
    static final String SHOW_BOARD = SettingKeys.SLIDER_POSITION;
    static final String HIDE_EXIT_ITEM = SettingKeys.HIDE_EXIT_KEY;
    /**
     * The board theme and the piece set, the names the radio items are keyed by.
     */
    static final String PLAYER = SettingKeys.BOARD_THEME_KEY;
    static final String THEME = SettingKeys.PIECE_THEME_KEY;

    private SettingKey() {
    }
}
