package com.selvobex.chess.app;

/**
 * The side as the game and the UI see it. Declaration order matters: black comes first, so
 * black's ordinal is 0, as in the internal {@link Side}. ChessConverter converts between the two.
 */
public enum SideColor {

    black,
    white;

    /**
     * Needs the constant name; an unknown name throws IllegalArgumentException.
     */
    public static SideColor fromName(String name) {
        return Enum.valueOf(SideColor.class, name);
    }

    public SideColor opposite() {
        return values()[(ordinal() + 1) % values().length];
    }

    /**
     * The off-board column that holds this side's reserve pieces: 8 for black and 9 for white.
     */
    public int getPromotionRank() {
        return 8 + ordinal();
    }

    /**
     * The king's move of castling kingside, from the e-file to the g-file of the home rank.
     */
    public MoveSpec getKingsideCastle() {
        int home = ChessConverter.fromSide(this).getPromotionRank();
        return new MoveSpec(4, home, 6, home, null);
    }

    /**
     * The king's move of castling queenside, from the e-file to the c-file of the home rank.
     */
    public MoveSpec getQueensideCastle() {
        int home = ChessConverter.fromSide(this).getPromotionRank();
        return new MoveSpec(4, home, 2, home, null);
    }
}
