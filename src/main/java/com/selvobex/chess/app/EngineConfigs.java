/*
 * Builds a fixed, unmodifiable list of EngineOptions once, at class load. The first entry names
 * EngineNames.DEFAULT_ENGINE, and each later entry names EngineNames.DEFAULT_COMMAND together with
 * one depth and one mode. getEngineConfigs hands out that same list, so callers can read it but
 * not add or remove entries. An entry's index follows the loop order, so changing any loop shifts
 * the indexes of every entry after it.
 */
package com.selvobex.chess.app;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public class EngineConfigs {
    private static final List ENGINE_CONFIGS;

    /*
    ==================================================
                      Static block
    ==================================================
    */

    static {
        // 14 entries: the base, depth 1 with modes 0 to 2 (3), depths 2 to 3 with modes 1 to 2
        // (4), and depths 4 to 9 with mode 2 (6).
        List list = new ArrayList();

        // The base entry carries only VARIANT, with no depth or mode.
        Properties base = new Properties();
        base.put(OptionKeys.VARIANT, EngineNames.DEFAULT_ENGINE);

        list.add(new EngineOptions(base));

        int depth;
        int mode;

        // Runs exactly once, with depth = 1.
        for (depth = 1; depth <= 1; depth++) {
            for (mode = 0; mode <= 2; mode++) {
                list.add(createEngineConfig(depth, mode));
            }
        }

        // Indexes 0 to 3 are already taken by the base and depth 1, so these four entries land at
        // indexes 4 to 7: depth 2 mode 1, depth 2 mode 2, depth 3 mode 1, depth 3 mode 2.
        for (depth = 2; depth <= 3; depth++) {
            for (mode = 1; mode <= 2; mode++) {
                list.add(createEngineConfig(depth, mode));
            }
        }

        // Fills indexes 8 to 13 with depths 4 to 9 in turn.
        for (depth = 4; depth <= 9; depth++) {
            list.add(createEngineConfig(depth, 2));
        }

        ENGINE_CONFIGS = Collections.unmodifiableList(list);
    }

    /*
    ==================================================
                       Accessors
    ==================================================
    */

    public static List getEngineConfigs() {
        return ENGINE_CONFIGS;
    }

    /*
    ==================================================
                       Helpers
    ==================================================
    */

    static EngineOptions createEngineConfig(int depth, int mode) {
        Properties props = new Properties();

        props.put(OptionKeys.VARIANT, EngineNames.DEFAULT_COMMAND);
        // Stored as boxed Integer objects rather than text; Properties.getProperty returns null
        // for a value that is not a String.
        props.put(OptionKeys.DEPTH, depth);
        props.put(OptionKeys.MODE, mode);

        return new EngineOptions(props);
    }
}
