/*
 * Holds four string constants from StringTable.decode. Streams.readText passes KEY_FIRST to
 * BomDetectingReader.
 */
package com.selvobex.chess.app;

public final class Keys {
    public static final String KEY_FIRST = StringTable.decode("6fqu876m-");
    public static final String KEY_SECOND = StringTable.decode("Ttqe1Tqo-");
    public static final String KEY_THIRD = StringTable.decode("q/ddpBJOK2Cq{ipFF");
    public static final String KEY_FOURTH = StringTable.decode("B/ddpBJOK2Cq{ipFl");

    private Keys() {
    }
}
