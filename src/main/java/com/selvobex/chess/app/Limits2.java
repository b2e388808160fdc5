/*
 * Constant lower and upper bounds, 0 and 999999, for a numeric range.
 */
package com.selvobex.chess.app;

public class Limits2 {
    public static final int MIN = 0;
    public static final int MAX = 999999;
}
