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
        // 14 entries: the base, threads 1 with sizes 0 to 2 (3), threads 2 to 3 with sizes 1 to 2
        // (4), and threads 4 to 9 with size 2 (6).
        List list = new ArrayList();

        Properties base = new Properties();
        base.put(OptionKeys.VARIANT, EngineNames.DEFAULT_ENGINE);

        list.add(new EngineOptions(base));

        int threads;
        int size;

        // Runs exactly once, with threads = 1.
        for (threads = 1; threads <= 1; threads++) {
            for (size = 0; size <= 2; size++) {
                list.add(createEngineConfig(threads, size));
            }
        }

        for (threads = 2; threads <= 3; threads++) {
            for (size = 1; size <= 2; size++) {
                list.add(createEngineConfig(threads, size));
            }
        }

        for (threads = 4; threads <= 9; threads++) {
            list.add(createEngineConfig(threads, 2));
        }

        ENGINE_CONFIGS = Collections.unmodifiableList(list);
    }

    /*
    ==================================================
                       Accessors
    ==================================================
    */

    public static List getEngineConfigs() {
        // Returns one shared list; any mutating call on it throws UnsupportedOperationException.
        return ENGINE_CONFIGS;
    }

    /*
    ==================================================
                       Helpers
    ==================================================
    */

    static EngineOptions createEngineConfig(int threads, int size) {
        // The numbers are stored as Integer objects, so Properties.getProperty returns null for
        // these two keys.
        Properties props = new Properties();

        props.put(OptionKeys.VARIANT, EngineNames.DEFAULT_COMMAND);
        props.put(OptionKeys.THREADS, Integer.valueOf(threads));
        props.put(OptionKeys.HASH_SIZE, Integer.valueOf(size));

        return new EngineOptions(props);
    }
}
