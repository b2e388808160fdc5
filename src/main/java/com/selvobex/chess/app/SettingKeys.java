/*
 * Holds the keys under which Settings2 stores its values; each of the first group is decoded
 * through StringTable once, at class load. The later named constants reuse those same strings, so
 * an alias and its source key read and write one shared entry and share one default in
 * Settings2.DEFAULTS. The final group uses plain text keys. The per-side arrays are indexed by
 * side number, 0 and 1.
 */
package com.selvobex.chess.app;

public class SettingKeys {
    /**
     * Defaults to FALSE in Settings2.
     */
    public static final String ROOT_KEY = StringTable.decode("I/foeOfNvTdOxnfIx");
    /**
     * Indexed by side. Settings2 loops up to SideColor.values().length, so each per-side array needs
     * at least that many entries.
     */
    public static final String[] ENGINE_KEYS = { StringTable.decode("ByBkS"), StringTable.decode("kyBk|")};
    /**
     * Index 0 defaults to PlayerType.LocalMachine and index 1 to PlayerType.LocalUser.
     */
    public static final String[] STORAGE_KEYS = { StringTable.decode("zyBkz"), StringTable.decode("yyBkG")};
    /**
     * Both default to -1; when both still read -1, getGameConfig uses a count of 0.
     */
    public static final String[] SKILL_KEYS = { StringTable.decode("kyBkC"), StringTable.decode("yyBkD")};
    /**
     * Both default to 1800; saveConfig rewrites them only when at least one side's value is not
     * -1.
     */
    public static final String[] TIME_KEYS = { StringTable.decode("ByBk&"), StringTable.decode("dyBkd")};
    /**
     * Read as the count by getGameConfig, getUserConfig and the timed builders; defaults to 0.
     */
    public static final String DEPTH_KEY = StringTable.decode("yyBkg");
    public static final String STYLE_KEY = StringTable.decode("eyJe}AR--");
    public static final String SIDE_KEY = StringTable.decode("=yJe}Ao--");
    /**
     * Read by getDefaultScope together with SIDE_KEY to choose the user's player type.
     */
    public static final String AUTO_SAVE_KEY = StringTable.decode("yyJe}AN--");
    public static final String SOUND_KEY = StringTable.decode("=yJe}Az--");
    public static final String HINTS_KEY = StringTable.decode("WyJe}mR--");
    public static final String ANIMATION_KEY = StringTable.decode("d0g&ZAdz-");
    public static final String COORDS_KEY = StringTable.decode("=yJe}mo--");
    public static final String PROMPT_KEY = StringTable.decode("JyJe}mN--");
    public static final String FLIP_KEY = StringTable.decode("eyJe}mz--");
    public static final String UNDO_KEY = StringTable.decode("yyJe}OR--");
    public static final String CONFIRM_KEY = StringTable.decode("=yJe}Oo--");
    public static final String TIMER_KEY = StringTable.decode("SyJeSAR--");
    public static final String TRIAL_KEY = StringTable.decode("myJeSmR--");
    public static final String LAST_GAME_KEY = StringTable.decode("=yJeSmo--");
    public static final String THEME_KEY = StringTable.decode("=yJeSmN--");
    public static final String SCORE_KEY = StringTable.decode("eyJeSOR--");
    /**
     * hasExternalChange writes the current time in milliseconds here and then reads it back from
     * the file.
     */
    public static final String LAST_CHECK_KEY = StringTable.decode("yyJe|Ao--");
    public static final String PGN_KEY = StringTable.decode("JyJe|AN--");
    public static final String LANG_KEY = StringTable.decode("AyJe|Az--");
    public static final String ENGINE_ON_KEY = StringTable.decode("myJe|mR--");
    public static final String BOARD_THEME_KEY = StringTable.decode("jyJe|mo--");
    public static final String PIECE_THEME_KEY = StringTable.decode("JyJe|mN--");
    public static final String SOUND_THEME_KEY = StringTable.decode("JyJe|mz--");
    public static final String HIGHLIGHT_KEY = StringTable.decode("oyJe|Oo--");
    public static final String LAST_TIME_KEY = StringTable.decode("RyJezAR--");
    public static final String CLOCK_KEY = StringTable.decode("AyJezAo--");
    public static final String BOOK_KEY = StringTable.decode("zyJezAN--");
    public static final String LOG_KEY = StringTable.decode("AyJezAz--");
    public static final String LEVEL_KEY = StringTable.decode("RyJezmR--");
    public static final String MOVES_KEY = StringTable.decode("JyJezmo--");
    public static final String INCREMENT_KEY = StringTable.decode("JyJezmN--");
    public static final String NAME_KEY = StringTable.decode("=yJezmz--");
    public static final String CONTROL_KEY = StringTable.decode("RyJezOR--");
    public static final String MIN_KEY = StringTable.decode("eyJezOo--");
    public static final String MAX_KEY = StringTable.decode("GyJeGAR--");
    public static final String TIMEOUT_KEY = StringTable.decode("JyJeGAo--");
    public static final String RETRY_KEY = StringTable.decode("JyJeGAN--");
    public static final String DEBUG_KEY = StringTable.decode("yyJeGAz--");
    public static final String HASH_KEY = StringTable.decode("eyJeGmR--");
    public static final String MAX_NODES_KEY = StringTable.decode("yyJeGmo--");
    public static final String THREADS_KEY = StringTable.decode("yyJeGmN--");
    /**
     * Parsed as a LocalDateTime by isActivated; its default is null, so isActivated stays false
     * until a value is stored.
     */
    public static final String EXPIRY_KEY = StringTable.decode("=yJeGmz--");
    /**
     * Read by getMaxThreads, which raises any value below 2, including the default -1, to 2.
     */
    public static final String MIN_DEPTH_KEY = StringTable.decode("GyJeGOR--");
    public static final String ENGINE_PATH_KEY = StringTable.decode("eyJeGOo--");
    public static final String LAST_SEARCH_KEY = StringTable.decode("AyJeCAR--");

    /*
     * The controller's names for keys above: each one stores into, and reads, the key it is set to.
     */
    public static final String USER_COLOR = SIDE_KEY;
    /**
     * Shares its entry with AUTO_SAVE_KEY, so it feeds getDefaultScope's choice of player types.
     */
    public static final String USER_SIDE_LOCAL = AUTO_SAVE_KEY;
    /**
     * Also the key whose change makes the main window refresh its menu state (MENU_STATE).
     */
    public static final String FULL_VERSION = TRIAL_KEY;
    /**
     * Same string as FULL_VERSION, so both names use one entry; getNotice and getThemeName read
     * that entry too.
     */
    public static final String MENU_STATE = TRIAL_KEY;
    /**
     * The activation time as ISO local date-time text, read by Settings2.getDateTime.
     */
    public static final String ACTIVATION = EXPIRY_KEY;
    /**
     * Its default is a Long, so the fallback only works through getLong; getInt casts its fallback
     * default to Integer.
     */
    public static final String FIRST_START = LEVEL_KEY;
    /**
     * Defaults to FALSE, taken from DEBUG_KEY.
     */
    public static final String SERVER_CLOCK = DEBUG_KEY;
    /**
     * Holds DefaultNames.DEFAULT_NAME when on and DefaultNames.EMPTY when off.
     */
    public static final String SOUND_MODE = NAME_KEY;
    /**
     * Defaults to null, so getString returns null until a directory is stored.
     */
    public static final String LAST_DIRECTORY = PGN_KEY;
    /**
     * Shares its entry with PIECE_THEME_KEY, so it defaults to the piece theme name, and a write
     * here changes the value read under PIECE_THEME_KEY.
     */
    public static final String ENGINE_SELECTION = PIECE_THEME_KEY;
    /**
     * -1 in either means no saved frame size.
     */
    public static final String FRAME_WIDTH = MIN_KEY;
    public static final String FRAME_HEIGHT = MAX_KEY;
    /*
     * The options menu's setters, in the order of the keys SOUND_KEY to TIMER_KEY above.
     */
    public static final String BEEP = SOUND_KEY;
    public static final String GLIMPSE = HINTS_KEY;
    public static final String REOPEN_LAST = ANIMATION_KEY;
    public static final String TABLEBASE_STORAGE = COORDS_KEY;
    public static final String SHOW_MOVE_COUNT = PROMPT_KEY;
    public static final String WHITE_STRENGTH = FLIP_KEY;
    /**
     * Holds an Integer with default 0, the only value in this group that is not a boolean.
     */
    public static final String SLIDER_POSITION = UNDO_KEY;
    public static final String TIME_LIMITS = CONFIRM_KEY;
    public static final String CLOUD_POWER = TIMER_KEY;

    /**
     * Plain text keys from here on; every one of them has an entry in Settings2.DEFAULTS.
     */
    public static final String SETTINGS_VERSION = "settingsVersion";
    /**
     * Set at every start and removed by a regular exit, so a value at start means the last
     * session did not end normally.
     */
    public static final String SESSION_START = "sessionStart";
    /**
     * Returned by Settings2.getLastSource; defaults to null.
     */
    public static final String ENGINE_NAME = "engineName";
    public static final String PENDING_TASK = "pendingTask";
    /**
     * Its default is a Long -1, so read it with getLong.
     */
    public static final String ANIMATION_SPEED = "animationSpeed";
    public static final String FREE_NOTICE_SHOWN = "freeNoticeShown";
    public static final String TIPS_SEEN = "tipsSeen";
    /**
     * 0 to 5.
     */
    public static final String RATING_LEVEL = "ratingLevel";
    /**
     * TIME_MOVES through TOURNAMENT_LENGTH default to -1, and TOURNAMENT_NAME defaults to null.
     */
    public static final String TIME_MOVES = "timeMoves";
    public static final String TIME_SECONDS = "timeSeconds";
    public static final String TOURNAMENT_STRENGTH = "tournamentStrength";
    public static final String TOURNAMENT_LENGTH = "tournamentLength";
    public static final String TOURNAMENT_NAME = "tournamentName";
    /**
     * PROXIES and HIDE_EXIT_KEY both default to FALSE.
     */
    public static final String PROXIES = "proxies";
    public static final String HIDE_EXIT_KEY = "hideExit";
}
