package com.selvobex.chess.app;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Read-only view of one set of engine options (keys in OptionKeys). The values may be Integers or
 * Strings; a key not set reads its DEFAULTS value.
 */
public class EngineOptions extends Settings {

    /**
     * The clock times default to -1, which means that no clock runs. The own search uses its
     * opening book, fits its depth to the clock and learns its timing unless an option says
     * otherwise; nothing else sets those keys.
     */
    public static final Map DEFAULTS = new HashMap();

    static {
        DEFAULTS.put(OptionKeys.WHITE_TIME, Long.valueOf(-1L));
        DEFAULTS.put(OptionKeys.BLACK_TIME, Long.valueOf(-1L));
        DEFAULTS.put(OptionKeys.BOOK, Boolean.TRUE);
        DEFAULTS.put(OptionKeys.TIMING, Boolean.TRUE);
        DEFAULTS.put(OptionKeys.PRUNING, Boolean.TRUE);
    }

    public EngineOptions(Properties options) {
        super(DEFAULTS, options);
    }
}
