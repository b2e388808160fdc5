/*
 * Shared integer constants. NONE is -1, and Squares uses it as NO_SQUARE.
 */
package com.selvobex.chess.app;

public class SearchConstants {
    public static final int NONE = -1;
    public static final int MATE_SCORE = 3000;
    public static final int LARGE_SCORE = 2000;
    public static final int MEDIUM_SCORE = 800;
}
