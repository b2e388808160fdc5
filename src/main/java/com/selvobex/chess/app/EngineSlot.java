package com.selvobex.chess.app;

import java.util.Properties;

// Per-side engine settings stored in their own properties file, named after the
// engine and the side.
public class EngineSlot extends FileSettings {
    /**
     * Engine name and side index are part of the file name, so changing the engine key switches to
     * a different file. A null engine puts the text "null" into the name.
     */
    public EngineSlot(String engine, int side) {
        super(EngineOptions.DEFAULTS,
                StringTable.decode("AAo--") + engine + StringTable.decode("RAR--") + side + StringTable.decode("Nxg9X2J902g{PBlN-"),
                true);
    }

    /**
     * Returns a shallow copy of the underlying properties so callers can change
     * the copy without affecting this slot's state.
     */
    public Properties cloneProperties() {
        return (Properties) overrides.clone();
    }
}
