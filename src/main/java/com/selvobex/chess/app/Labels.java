/*
 * Holds two label strings from StringTable.decode; the class cannot be instantiated.
 */
package com.selvobex.chess.app;

public final class Labels {
    public static final String LABEL_FIRST = StringTable.decode("g0dG|0C2@0gTL");
    public static final String LABEL_SECOND = StringTable.decode("byMdzybIHyMe-");

    private Labels() {
    }
}
