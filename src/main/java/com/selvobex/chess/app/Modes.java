package com.selvobex.chess.app;

/**
 * Plain int codes 0, 1 and 2; the compiler does not reject other ints.
 */
public class Modes {
    public static final int MODE_OFF = 0;
    public static final int MODE_ON = 1;
    public static final int MODE_AUTO = 2;
}
