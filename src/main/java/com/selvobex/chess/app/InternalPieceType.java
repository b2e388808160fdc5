package com.selvobex.chess.app;

/**
 * Represents the six chess piece types.
 */
enum InternalPieceType {

    pawn(100),
    knight(300),
    bishop(300),
    rook(500),
    queen(900),
    king(10000);

    public static final InternalPieceType[] allValues() {
        // Each caller gets its own array, so changes to it do not reach other callers.
        return InternalPieceType.values().clone();
    }

    public static final InternalPieceType fromName(String name) {
        // The match is case-sensitive against the lowercase constant names. An unknown name throws
        // IllegalArgumentException.
        return Enum.valueOf(InternalPieceType.class, name);
    }

    /**
     * Queen comes first in both arrays.
     */
    public static final InternalPieceType[] PROMOTION_PIECES = { queen, knight, rook, bishop };
    public static final InternalPieceType[] DEFAULT_PROMOTION = { queen };

    private final int value;

    private InternalPieceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
