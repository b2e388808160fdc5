/*
 * Maps a row and column on an 8x8 board to a square index 8*row+col and back, using NO_SQUARE (-1)
 * off the board.
 */
package com.selvobex.chess.app;

public class Squares {
    public static int NO_SQUARE = SearchConstants.NONE;

    /**
     * Row 2, column 3 gives 19; rowOf(19) is 2 and columnOf(19) is 3.
     */
    public static int squareIndex(int row, int col) {
        if (row < 0 || row > 7
                || col < 0 || col > 7)
            return NO_SQUARE;
        return 8 * row + col;
    }
    public static int rowOf(int square) {
        if (square == NO_SQUARE)
            return NO_SQUARE;
        return square / 8;
    }
    public static int columnOf(int square) {
        if (square == NO_SQUARE)
            return NO_SQUARE;
        return square % 8;
    }

}
