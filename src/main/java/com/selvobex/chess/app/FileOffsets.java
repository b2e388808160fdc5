package com.selvobex.chess.app;

/**
 * Piece-slot arithmetic. Black owns slots 1..16 and white 17..32, each side at its piece base
 * (0 and 16): pawns at base + 1..8 by file, then knights, bishops, rooks, queen and king at 16.
 */
final class FileOffsets {

    /**
     * Offset of the pawn of each file (the first square coordinate) from the side's base.
     */
    static final int[] PAWN_OFFSETS = { 1, 2, 3, 4, 5, 6, 7, 8 };

    private FileOffsets() {
    }

    /**
     * The side owning the slot: slots above white's base are white, all others black.
     */
    static Side sideOf(int slot) {
        return slot > Side.white.getPieceBase() ? Side.white : Side.black;
    }

    /**
     * The piece base of the side owning the slot, e.g. 16 for slot 20.
     */
    static int sideBase(int slot) {
        return sideOf(slot).getPieceBase();
    }

    /**
     * The piece base of the other side, e.g. 0 for slot 20.
     */
    static int opponentBase(int slot) {
        return Side.opposite(sideOf(slot)).getPieceBase();
    }

    /**
     * The offset the slots of the owning side start from, so slot - fileOffset - 1 runs 0..15.
     */
    static int fileOffset(int slot) {
        return sideBase(slot);
    }
}
