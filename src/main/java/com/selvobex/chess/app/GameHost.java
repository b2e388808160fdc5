package com.selvobex.chess.app;

import java.util.List;

/**
 * Callback interface for a {@link Game}.
 */
public interface GameHost {
    void notifyChanged();
    void addPiece(TaggedValue p, int type);
    void removePiece(int type);
    /**
     * These lists are raw-typed; callers cast the elements themselves.
     */
    List getPieces();
    List filterMoves(List moves, int pieceIndex);
    List getHistory();
}
