package com.selvobex.chess.app;

// Feature2 that carries a single MoveSpec.
public final class PieceHolder implements Feature2 {
    /**
     * Set once in the constructor; null is accepted and returned unchanged.
     */
    final MoveSpec wrapped;

    public PieceHolder(MoveSpec move) {
        wrapped = move;
    }

    public MoveSpec getWrapped() {
        return wrapped;
    }
}
