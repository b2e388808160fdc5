/*
 * Fixes constants for the two sides and exposes them through package getters; opposite flips a
 * side by cycling its ordinal modulo COUNT.
 */
package com.selvobex.chess.app;

enum Side {

    /**
     * Arguments follow constructor order, so black has direction 1 and pieceBase 0 against white's
     * -1 and 16; ChessConverter.toSquareIndex adds pieceBase to pick a side's index range.
     */
    black(1, 0, 0, 1, 4, 7, 4, Board.castleRookFilesA, 0, -100_000),
    white(-1, 16, 7, 6, 3, 0, 8, Board.castleRookFilesB, 2, 100_000);

    /**
     * Must equal the number of constants, since opposite wraps ordinals with it.
     */
    public static final int COUNT = 2;

    private final int direction;
    private final int pieceBase;
    private final int promotionRank;
    private final int pawnStartRank;
    private final int rookFile;
    private final int backRank;
    private final int kingIndex;
    private final int[] moveOffsets;
    private final int playerIndex;
    private final int extremeScore;

    public static Side[] all() {
        return values().clone();
    }

    public static Side parse(String s) {
        // Matching is by exact constant name, so only "black" or "white" succeed; other text
        // throws IllegalArgumentException.
        return valueOf(Side.class, s);
    }

    Side(int direction, int pieceBase, int promotionRank, int pawnStartRank, int rookFile,
            int backRank, int kingIndex, int[] moveOffsets, int playerIndex, int extremeScore) {
        this.direction = direction;
        this.pieceBase = pieceBase;
        this.promotionRank = promotionRank;
        this.pawnStartRank = pawnStartRank;
        this.rookFile = rookFile;
        this.backRank = backRank;
        this.kingIndex = kingIndex;
        this.moveOffsets = moveOffsets;
        this.playerIndex = playerIndex;
        this.extremeScore = extremeScore;
    }

    public static Side opposite(Side s) {
        // black (ordinal 0) gives white, and white (1) gives (1+1)%2 = 0, black.
        return all()[(s.ordinal() + 1) % COUNT];
    }

    int getDirection() {
        return direction;
    }

    int getPieceBase() {
        return pieceBase;
    }

    int getPromotionRank() {
        return promotionRank;
    }

    int getPawnStartRank() {
        return pawnStartRank;
    }

    int getRookFile() {
        return rookFile;
    }

    int getBackRank() {
        return backRank;
    }

    int getKingIndex() {
        return kingIndex;
    }

    int getPlayerIndex() {
        return playerIndex;
    }

    int getExtremeScore() {
        return extremeScore;
    }

    /**
     * Returns the stored array itself, so writes through it are seen by every caller.
     */
    int[] getMoveOffsets() {
        return moveOffsets;
    }
}
