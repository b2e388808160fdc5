/*
 * Stores one value per difficulty level under the level number as its key, seeded with defaults
 * for levels 0 to 9. Any level below 1 is folded into key 0 for both lookup and storage. A lookup
 * for a level with no stored value walks downward to the nearest lower level that has one.
 */
package com.selvobex.chess.app;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings that map each difficulty level to a value. A level without a stored
 * value falls back to the next lower level that has one.
 */
@SuppressWarnings("rawtypes")
class DifficultyLevels extends FileSettings {

    public static final int MAX_LEVEL = 9;

    private static final String enginePath = StringTable.decode("AAo--") + GameFactory.label
            + StringTable.decode("=Ao--") + EngineNames.DEFAULT_COMMAND + StringTable.decode("Pxg9X2J902g{PBlN-");

    /**
     * These defaults are passed to the FileSettings constructor and are keyed by the decimal
     * string of the level.
     */
    private static Map timeByLevel = new HashMap();
    // 0 is the fallback for levels below 1.
    static {
        timeByLevel.put(Integer.toString(0), 80000);
        timeByLevel.put(Integer.toString(1), 1);
        timeByLevel.put(Integer.toString(2), 2);
        timeByLevel.put(Integer.toString(3), 3);
        timeByLevel.put(Integer.toString(4), 20);
        timeByLevel.put(Integer.toString(5), 200);
        timeByLevel.put(Integer.toString(6), 800);
        timeByLevel.put(Integer.toString(7), 4000);
        timeByLevel.put(Integer.toString(8), 15000);
        timeByLevel.put(Integer.toString(9), 40000);
    }

    DifficultyLevels() {
        super(DifficultyLevels.timeByLevel, enginePath, false);
    }

    @Override
    protected void saveIfDirty() {
        super.saveIfDirty();
    }

    @Override
    public long getLong(String parameterName) {
        // This throws NumberFormatException if the name is not a decimal integer.
        int level = Integer.parseInt(parameterName);
        if (level < 1) {
            level = 0;
        } else {
            // The walk stops at the first level whose string value is present. For example, asking
            // for 7 when only 6 and below hold values returns the value for 6.
            while (getString(Integer.toString(level)) == null) {
                --level;
            }
        }
        return super.getLong(Integer.toString(level));
    }

    @Override
    protected boolean storeValue(String parameterName, Object value) {
        // Storing applies the same folding as reading, so a value stored for level -3 is read back
        // by any level below 1.
        int level = Integer.parseInt(parameterName);
        if (level < 1) {
            level = 0;
        }
        return super.storeValue(Integer.toString(level), value);
    }
}
