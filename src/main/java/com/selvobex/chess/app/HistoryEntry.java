package com.selvobex.chess.app;

/**
 * Stores a made move together with the state needed to undo it, including the scratch area of
 * the listeners.
 */

final class HistoryEntry {

    /** The move */
    private final Move move;

    /** Sort key of the move */
    private int sortKey = 0;

    /** The captured piece */
    private PieceOnSquare captured = PieceOnSquare.EMPTY;

    /** The moved piece */
    private final PieceOnSquare piece;

    /** From square as index */
    private final int from;

    /** Hash */
    private final long hash;

    /** Previous value */
    private final int value;

    /** Board history */
    private final long history;

    /** attackers */
    private final int attackers;

    /** defenders */
    private final int defenders;

    /** mobility */
    private final int mobility;

    /** pawns */
    private final int pawns;

    /** king safety */
    private final int kingSafety;

    /** material */
    private final int material;

    /** positional */
    private final int positional;

    /** The tempo */
    private final int tempo;

    /** The scratch area for listeners */
    private final int[] scratch = new int[33];

    /**
     * Constructor
     *
     * @param move
     *            the move
     * @param piece
     *            piece moved
     * @param from
     *            from square as index
     * @param hash
     *            current hash
     * @param value
     *            current score
     * @param history
     *            current state
     * @param attackers
     *            attackers on target
     * @param defenders
     *            defenders on target
     * @param mobility
     *            mobility
     * @param pawns
     *            pawn building
     * @param kingSafety
     *            king safety
     * @param material
     *            material
     * @param positional
     *            positional relevance
     * @param tempo
     *            the tempo
     * @param scratch
     *            the old scratch area from player before move
     */
    HistoryEntry(Move move, PieceOnSquare piece, int from, long hash, int value, long history, int attackers, int defenders, int mobility, int pawns, int kingSafety, int material, int positional,
            int tempo, int[] scratch) {
        this.move = move;
        this.piece = piece;
        this.from = from;
        this.hash = hash;
        this.value = value;
        this.history = history;
        this.attackers = attackers;
        this.defenders = defenders;
        this.mobility = mobility;
        this.pawns = pawns;
        this.kingSafety = kingSafety;
        this.material = material;
        this.positional = positional;
        this.tempo = tempo;
        // Snapshots exactly 33 entries, so later writes to the caller's array do not reach the
        // record; a shorter array makes arraycopy throw.
        System.arraycopy(scratch, 0, this.scratch, 0, 33);
    }

    /**
     * @return the sortKey
     */
    int getSortKey() {
        return sortKey;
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
     * @return the attackers
     */
    int getAttackers() {
        return attackers;
    }

    /**
     * @return the defenders
     */
    int getDefenders() {
        return defenders;
    }

    /**
     * @return the mobility
     */
    int getMobility() {
        return mobility;
    }

    /**
     * @return the pawns
     */
    int getPawns() {
        return pawns;
    }

    /**
     * @return the kingSafety
     */
    int getKingSafety() {
        return kingSafety;
    }

    /**
     * @return the material
     */
    int getMaterial() {
        return material;
    }

    /**
     * Return the from value index
     *
     * @return the from-index
     */
    int getFrom() {
        return from;
    }

    /**
     * @return the hash
     */
    long getHash() {
        return hash;
    }

    /**
     * @return the value
     */
    int getValue() {
        // TotalsCollector adds this to shortHash for moves since the last irreversible one.
        return value;
    }

    /**
     * @return the history
     */
    long getHistory() {
        return history;
    }

    /**
     * @return the positional
     */
    int getPositional() {
        return positional;
    }

    /**
     * @return the tempo
     */
    int getTempo() {
        return tempo;
    }

    /**
     * The scratch values used for the history
     *
     * @return the scratch
     */
    int[] getScratch() {
        // Returns the record's own array, so writes to it change the stored snapshot.
        return scratch;
    }

    /**
     * Sets the captured piece on move capture
     *
     * @param captured
     *            the captured to set
     * @param sortKey
     *            the sort key
     */
    void recordCapture(PieceOnSquare captured, int sortKey) {
        // Captured piece and sort key are the only fields that change after construction; they
        // default to Piece.EMPTY and 0.
        this.captured = captured;
        this.sortKey = sortKey;
    }

    @Override
    public String toString() {
        return move.toString();
    }
}
