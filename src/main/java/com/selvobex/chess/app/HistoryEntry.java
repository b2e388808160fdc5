package com.selvobex.chess.app;

/**
 * Stores a made move together with the state needed to undo it, including the piece scores of
 * the listeners.
 */

final class HistoryEntry {

    /** The move */
    private final Move move;

    /** Slot of the captured piece, 0 for none */
    private int capturedSlot = 0;

    /** The captured piece */
    private PieceOnSquare captured = PieceOnSquare.EMPTY;

    /** The moved piece */
    private final PieceOnSquare piece;

    /** Short hash before the move */
    private final int shortHash;

    /** Full hash key before the move */
    private final long fullKey;

    /** Short hash of the repetition key before the move */
    private final int repetitionShortHash;

    /** Full key of the repetition key before the move */
    private final long repetitionFullKey;

    /** Repetition count before the move */
    private final int repetitionCount;

    /** Index of the last irreversible move before the move */
    private final int lastIrreversibleIndex;

    /** Slot of the pawn that could be taken en passant */
    private final int doublePawnIndex;

    /** First en passant attacker */
    private final int enPassantAttackerA;

    /** Second en passant attacker */
    private final int enPassantAttackerB;

    /** Castling rights before the move */
    private final int castleRights;

    /** Black's material before the move */
    private final int blackMaterial;

    /** White's material before the move */
    private final int whiteMaterial;

    /** The piece scores of the listeners */
    private final int[] pieceScores = new int[33];

    /**
     * Constructor
     *
     * @param move
     *            the move
     * @param piece
     *            piece moved
     * @param shortHash
     *            short hash
     * @param fullKey
     *            full hash key
     * @param repetitionShortHash
     *            short hash of the repetition key
     * @param repetitionFullKey
     *            full key of the repetition key
     * @param repetitionCount
     *            repetition count
     * @param lastIrreversibleIndex
     *            index of the last irreversible move
     * @param doublePawnIndex
     *            slot of the pawn that could be taken en passant
     * @param enPassantAttackerA
     *            first en passant attacker
     * @param enPassantAttackerB
     *            second en passant attacker
     * @param castleRights
     *            castling rights
     * @param blackMaterial
     *            black's material
     * @param whiteMaterial
     *            white's material
     * @param pieceScores
     *            the piece scores of the listeners before the move
     */
    HistoryEntry(Move move, PieceOnSquare piece, int shortHash, long fullKey, int repetitionShortHash, long repetitionFullKey, int repetitionCount, int lastIrreversibleIndex, int doublePawnIndex, int enPassantAttackerA, int enPassantAttackerB, int castleRights, int blackMaterial,
            int whiteMaterial, int[] pieceScores) {
        this.move = move;
        this.piece = piece;
        this.shortHash = shortHash;
        this.fullKey = fullKey;
        this.repetitionShortHash = repetitionShortHash;
        this.repetitionFullKey = repetitionFullKey;
        this.repetitionCount = repetitionCount;
        this.lastIrreversibleIndex = lastIrreversibleIndex;
        this.doublePawnIndex = doublePawnIndex;
        this.enPassantAttackerA = enPassantAttackerA;
        this.enPassantAttackerB = enPassantAttackerB;
        this.castleRights = castleRights;
        this.blackMaterial = blackMaterial;
        this.whiteMaterial = whiteMaterial;
        // Snapshots exactly 33 entries, so later writes to the caller's array do not reach the
        // record; a shorter array makes arraycopy throw.
        System.arraycopy(pieceScores, 0, this.pieceScores, 0, 33);
    }

    /**
     * @return the capturedSlot
     */
    int getCapturedSlot() {
        return capturedSlot;
    }

    /**
     * @return the captured
     */
    PieceOnSquare getCaptured() {
        // PieceOnSquare.EMPTY unless recordCapture was called.
        return captured;
    }

    /**
     * @return the move
     */
    Move getMove() {
        return move;
    }

    /**
     * Grabs the moved piece
     *
     * @return the piece
     */
    PieceOnSquare getPiece() {
        return piece;
    }

    /**
     * @return the repetitionCount
     */
    int getRepetitionCount() {
        return repetitionCount;
    }

    /**
     * @return the lastIrreversibleIndex
     */
    int getLastIrreversibleIndex() {
        return lastIrreversibleIndex;
    }

    /**
     * @return the doublePawnIndex
     */
    int getDoublePawnIndex() {
        return doublePawnIndex;
    }

    /**
     * @return the enPassantAttackerA
     */
    int getEnPassantAttackerA() {
        return enPassantAttackerA;
    }

    /**
     * @return the enPassantAttackerB
     */
    int getEnPassantAttackerB() {
        return enPassantAttackerB;
    }

    /**
     * @return the castleRights
     */
    int getCastleRights() {
        return castleRights;
    }

    /**
     * @return the shortHash
     */
    int getShortHash() {
        return shortHash;
    }

    /**
     * @return the fullKey
     */
    long getFullKey() {
        return fullKey;
    }

    /**
     * @return the repetitionShortHash
     */
    int getRepetitionShortHash() {
        // TotalsCollector adds this to shortHash for moves since the last irreversible one.
        return repetitionShortHash;
    }

    /**
     * @return the repetitionFullKey
     */
    long getRepetitionFullKey() {
        return repetitionFullKey;
    }

    /**
     * @return the blackMaterial
     */
    int getBlackMaterial() {
        return blackMaterial;
    }

    /**
     * @return the whiteMaterial
     */
    int getWhiteMaterial() {
        return whiteMaterial;
    }

    /**
     * @return the pieceScores
     */
    int[] getPieceScores() {
        // Returns the record's own array, so writes to it change the stored snapshot.
        return pieceScores;
    }

    /**
     * Sets the captured piece on move capture
     *
     * @param captured
     *            the captured to set
     * @param capturedSlot
     *            the slot of the captured piece
     */
    void recordCapture(PieceOnSquare captured, int capturedSlot) {
        // Captured piece and slot are the only fields that change after construction; they
        // default to Piece.EMPTY and 0.
        this.captured = captured;
        this.capturedSlot = capturedSlot;
    }

    @Override
    public String toString() {
        return move.toString();
    }
}
