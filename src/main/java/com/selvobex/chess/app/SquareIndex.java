package com.selvobex.chess.app;

/**
 * Square coordinates from notation characters. The file letter gives the first coordinate and
 * the rank digit the second, where rank 8 is 0 and rank 1 is 7.
 */
final class SquareIndex {

    private SquareIndex() {
    }

    /**
     * 'a' gives 0 and 'h' 7.
     */
    static int fileIndex(char file) {
        return file - 'a';
    }

    /**
     * '8' gives 0, '1' 7 and the reserve columns '0' and '9' 8 and 9: the inverse of
     * MoveListFormat.rankDigits. Any other character gives -1.
     */
    static int rankIndex(char rank) {
        return new String(MoveListFormat.rankDigits).indexOf(rank);
    }

    /**
     * Mirrors a piece slot between the two sides: 32 gives 0 and 16 gives 16, so a king's slot
     * gives the base of the other side.
     */
    static int mirror(int slot) {
        return 2 * Side.white.getPieceBase() - slot;
    }
}
