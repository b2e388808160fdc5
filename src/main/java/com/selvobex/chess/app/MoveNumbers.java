/*
 * Converts between a zero-based ply and a move number. Plies 0 and 1 are move 1, and plyIndex(3,
 * black) gives 5.
 */
package com.selvobex.chess.app;

public final class MoveNumbers {

    private MoveNumbers() {
    }

    public static int moveNumber(int ply) {
        return ply / 2 + 1;
    }

    public static int plyIndex(int moveNumber, SideColor side) {
        return (moveNumber - 1) * 2 + (side == SideColor.black ? 1 : 0);
    }
}
