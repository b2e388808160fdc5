/*
 * Packs castling rights into an int, where each right is the bit at position side.getPlayerIndex()
 * + shift, and shift is 0 or 1 as given by toBitShift.
 */
package com.selvobex.chess.app;

class BitMasks {
    static final int NO_RIGHTS = Board.NO_CASTLE;
    static final int KING_SIDE = 0b10, WHITE_SIDE = 1;
    static final int NO_PLY = Board.NO_EN_PASSANT;
    static final int MASK_BITS = 0b1111;

    private BitMasks() {
    }

    // rook slots 13 and 14 map to the castling bits 0 and 1
    static int toBitShift(int fileNum) {
        return fileNum - 13;
    }

    static boolean hasCastleRight(int castleRights, Side side, int shift) {
        return (castleRights & 1 << side.getPlayerIndex() + shift) != 0;
    }

    static int setCastleRight(int castleRights, Side side, int shift) {
        return castleRights | 1 << side.getPlayerIndex() + shift;
    }

    static int clearCastleRight(int castleRights, Side side, int shift) {
        // Precedence makes this castleRights & (255 - (1 << (index + shift))). For example, 0b1111
        // with index + shift = 1 gives the mask 253 and the result 0b1101.
        return castleRights & 255 - (1 << side.getPlayerIndex() + shift);
    }
}
