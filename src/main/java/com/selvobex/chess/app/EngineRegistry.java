package com.selvobex.chess.app;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps engine names to their {@link GameFactoryApi} implementations; only
 * {@link GameFactory} is registered.
 */
public abstract class EngineRegistry {
    /**
     * Public and non-final, set in the static block. Settings2.DEFAULTS copies this value once,
     * when Settings2 is initialized, so later reassignment does not reach it.
     */
    public static String DEFAULT_ENGINE;

    private static Map engines;

    /*
    ==================================================
                Registration (run at class init)
    ==================================================
    */

    static {
        engines = new HashMap();
        DEFAULT_ENGINE = GameFactory.label;
        register(DEFAULT_ENGINE, new GameFactory());
    }

    private static void register(String name, GameFactoryApi e) {
        engines.put(name, e);
    }

    /*
    ==================================================
                       Lookups
    ==================================================
    */

    public static GameFactoryApi forName(String engine) {
        // Returns null for a name that was never registered.
        return (GameFactoryApi) engines.get(engine);
    }
}
