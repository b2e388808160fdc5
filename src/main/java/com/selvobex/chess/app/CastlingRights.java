package com.selvobex.chess.app;

import java.io.Serializable;

/**
 * Immutable set of the four castling rights. It travels as the value of a {@link TaggedValue}.
 */
public final class CastlingRights implements Serializable {

    private static final long serialVersionUID = 1L;

    private final boolean whiteKingside;
    private final boolean whiteQueenside;
    private final boolean blackKingside;
    private final boolean blackQueenside;

    public CastlingRights(boolean whiteKingside, boolean whiteQueenside,
            boolean blackKingside, boolean blackQueenside) {
        this.whiteKingside = whiteKingside;
        this.whiteQueenside = whiteQueenside;
        this.blackKingside = blackKingside;
        this.blackQueenside = blackQueenside;
    }

    public boolean canWhiteKingside() {
        return whiteKingside;
    }

    public boolean canWhiteQueenside() {
        return whiteQueenside;
    }

    public boolean canBlackKingside() {
        return blackKingside;
    }

    public boolean canBlackQueenside() {
        return blackQueenside;
    }

    public boolean anyRight() {
        return whiteKingside || whiteQueenside || blackKingside || blackQueenside;
    }
}
