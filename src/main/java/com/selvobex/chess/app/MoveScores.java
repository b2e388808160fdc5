/*
 * Score constants sit on separate power-of-two bits, one bit range per piece kind, next to two
 * side masks listed white first, then black.
 */
package com.selvobex.chess.app;

class MoveScores {
    static final int PAWN_SCORE = 1 << 12;
    static final int KNIGHT_SCORE = 1;
    private static final int BISHOP_WHITE_SCORE = 1 << 4;
    private static final int BISHOP_BLACK_SCORE = 1 << 8;
    private static final int NO_SCORE = 0;

    private static final int WHITE_MASK = 2147483407;
    private static final int BLACK_MASK = 2147479807;

    static final int[] MASKS = {WHITE_MASK, BLACK_MASK};
}
