package com.selvobex.chess.app;

// Feature2 that carries a single Move2.
public final class PieceHolder implements Feature2 {
    /**
     * Set once in the constructor; null is accepted and returned unchanged.
     */
    final Move2 wrapped;

    public PieceHolder(Move2 move) {
        wrapped = move;
    }

    public Move2 getWrapped() {
        return wrapped;
    }
}
