package com.selvobex.chess.app;

/**
 * Represents the six chess piece types.
 */
enum PieceType2 {

    pawn(100),
    knight(300),
    bishop(300),
    rook(500),
    queen(900),
    king(10000);

    public static final PieceType2[] allValues() {
        // Each caller gets its own array, so changes to it do not reach other callers.
        return (PieceType2[]) PieceType2.values().clone();
    }

    public static final PieceType2 fromName(String name) {
        // The match is case-sensitive against the lowercase constant names. An unknown name throws
        // IllegalArgumentException.
        return Enum.valueOf(PieceType2.class, name);
    }

    /**
     * Queen comes first in both arrays.
     */
    public static final PieceType2[] PROMOTION_PIECES = { queen, knight, rook, bishop };
    public static final PieceType2[] DEFAULT_PROMOTION = { queen };

    private final int value;

    private PieceType2(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
