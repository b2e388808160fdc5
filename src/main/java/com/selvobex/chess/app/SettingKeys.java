package com.selvobex.chess.app;

/**
 * Keys in the shared properties file and in Settings2.DEFAULTS. They must stay distinct, because a
 * duplicate merges two settings and the later DEFAULTS entry wins. Renaming a key orphans values
 * already stored under the old name.
 */
public class SettingKeys {
    public static final String ROOT_KEY = StringDecoder.decode("I/foeOfNvTdOxnfIx");
    /**
     * Indexed by side. Settings2 loops up to Side2.values2().length, so each per-side array needs
     * at least that many entries.
     */
    public static final String[] ENGINE_KEYS = { StringDecoder.decode("ByBkS"), StringDecoder.decode("kyBk|")};
    public static final String[] STORAGE_KEYS = { StringDecoder.decode("zyBkz"), StringDecoder.decode("yyBkG")};
    public static final String[] SKILL_KEYS = { StringDecoder.decode("kyBkC"), StringDecoder.decode("yyBkD")};
    public static final String[] TIME_KEYS = { StringDecoder.decode("ByBk&"), StringDecoder.decode("dyBkd")};
    public static final String DEPTH_KEY = StringDecoder.decode("yyBkg");
    public static final String STYLE_KEY = StringDecoder.decode("eyJe}AR--");
    public static final String SIDE_KEY = StringDecoder.decode("=yJe}Ao--");
    public static final String AUTO_SAVE_KEY = StringDecoder.decode("yyJe}AN--");
    public static final String SOUND_KEY = StringDecoder.decode("=yJe}Az--");
    public static final String HINTS_KEY = StringDecoder.decode("WyJe}mR--");
    public static final String ANIMATION_KEY = StringDecoder.decode("d0g&ZAdz-");
    public static final String COORDS_KEY = StringDecoder.decode("=yJe}mo--");
    public static final String PROMPT_KEY = StringDecoder.decode("JyJe}mN--");
    public static final String FLIP_KEY = StringDecoder.decode("eyJe}mz--");
    public static final String UNDO_KEY = StringDecoder.decode("yyJe}OR--");
    public static final String CONFIRM_KEY = StringDecoder.decode("=yJe}Oo--");
    public static final String TIMER_KEY = StringDecoder.decode("SyJeSAR--");
    public static final String TRIAL_KEY = StringDecoder.decode("myJeSmR--");
    public static final String LAST_GAME_KEY = StringDecoder.decode("=yJeSmo--");
    public static final String THEME_KEY = StringDecoder.decode("=yJeSmN--");
    public static final String SCORE_KEY = StringDecoder.decode("eyJeSOR--");
    /**
     * Rewritten by hasExternalChange on every call.
     */
    public static final String LAST_CHECK_KEY = StringDecoder.decode("yyJe|Ao--");
    public static final String PGN_KEY = StringDecoder.decode("JyJe|AN--");
    public static final String LANG_KEY = StringDecoder.decode("AyJe|Az--");
    public static final String ENGINE_ON_KEY = StringDecoder.decode("myJe|mR--");
    public static final String BOARD_THEME_KEY = StringDecoder.decode("jyJe|mo--");
    public static final String PIECE_THEME_KEY = StringDecoder.decode("JyJe|mN--");
    public static final String SOUND_THEME_KEY = StringDecoder.decode("JyJe|mz--");
    public static final String HIGHLIGHT_KEY = StringDecoder.decode("oyJe|Oo--");
    public static final String LAST_TIME_KEY = StringDecoder.decode("RyJezAR--");
    public static final String CLOCK_KEY = StringDecoder.decode("AyJezAo--");
    public static final String BOOK_KEY = StringDecoder.decode("zyJezAN--");
    public static final String LOG_KEY = StringDecoder.decode("AyJezAz--");
    public static final String LEVEL_KEY = StringDecoder.decode("RyJezmR--");
    public static final String MOVES_KEY = StringDecoder.decode("JyJezmo--");
    public static final String INCREMENT_KEY = StringDecoder.decode("JyJezmN--");
    public static final String NAME_KEY = StringDecoder.decode("=yJezmz--");
    public static final String CONTROL_KEY = StringDecoder.decode("RyJezOR--");
    public static final String MIN_KEY = StringDecoder.decode("eyJezOo--");
    public static final String MAX_KEY = StringDecoder.decode("GyJeGAR--");
    public static final String TIMEOUT_KEY = StringDecoder.decode("JyJeGAo--");
    public static final String RETRY_KEY = StringDecoder.decode("JyJeGAN--");
    public static final String DEBUG_KEY = StringDecoder.decode("yyJeGAz--");
    public static final String HASH_KEY = StringDecoder.decode("eyJeGmR--");
    public static final String MAX_NODES_KEY = StringDecoder.decode("yyJeGmo--");
    public static final String THREADS_KEY = StringDecoder.decode("yyJeGmN--");
    public static final String EXPIRY_KEY = StringDecoder.decode("=yJeGmz--");
    public static final String MIN_DEPTH_KEY = StringDecoder.decode("GyJeGOR--");
    public static final String ENGINE_PATH_KEY = StringDecoder.decode("eyJeGOo--");
    public static final String LAST_SEARCH_KEY = StringDecoder.decode("AyJeCAR--");
}
