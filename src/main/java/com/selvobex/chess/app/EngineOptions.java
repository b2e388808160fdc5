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
     * The clock times default to -1, which means that no clock runs.
     */
    public static final Map DEFAULTS = new HashMap();

    static {
        DEFAULTS.put(OptionKeys.DEPTH_LIMIT, Long.valueOf(-1L));
        DEFAULTS.put(OptionKeys.MOVE_TIME, Long.valueOf(-1L));
    }

    public EngineOptions(Properties options) {
        super(DEFAULTS, options);
    }
}
