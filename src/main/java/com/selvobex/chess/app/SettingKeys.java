package com.selvobex.chess.app;

/**
 * Keys in the shared properties file and in Settings2.DEFAULTS. They must stay distinct, because a
 * duplicate merges two settings and the later DEFAULTS entry wins. Renaming a key orphans values
 * already stored under the old name.
 */
public class SettingKeys {
    public static final String ROOT_KEY = StringTable.decode("I/foeOfNvTdOxnfIx");
    /**
     * Indexed by side. Settings2 loops up to Side2.values2().length, so each per-side array needs
     * at least that many entries.
     */
    public static final String[] ENGINE_KEYS = { StringTable.decode("ByBkS"), StringTable.decode("kyBk|")};
    public static final String[] STORAGE_KEYS = { StringTable.decode("zyBkz"), StringTable.decode("yyBkG")};
    public static final String[] SKILL_KEYS = { StringTable.decode("kyBkC"), StringTable.decode("yyBkD")};
    public static final String[] TIME_KEYS = { StringTable.decode("ByBk&"), StringTable.decode("dyBkd")};
    public static final String DEPTH_KEY = StringTable.decode("yyBkg");
    public static final String STYLE_KEY = StringTable.decode("eyJe}AR--");
    public static final String SIDE_KEY = StringTable.decode("=yJe}Ao--");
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
     * Rewritten by hasExternalChange on every call.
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
    public static final String EXPIRY_KEY = StringTable.decode("=yJeGmz--");
    public static final String MIN_DEPTH_KEY = StringTable.decode("GyJeGOR--");
    public static final String ENGINE_PATH_KEY = StringTable.decode("eyJeGOo--");
    public static final String LAST_SEARCH_KEY = StringTable.decode("AyJeCAR--");
}
