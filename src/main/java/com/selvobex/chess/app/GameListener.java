package com.selvobex.chess.app;

// No-op callback base. Subclasses override only the events they care about; the
// rest fall through to these empty bodies.
abstract class GameListener {
    /**
     * These methods are package-private, so only subclasses in this package can override them.
     */
    void onReset() {
    }

    void onMove(Move move) {
    }

    void onPiece(int location, PieceOnSquare piece) {
    }

    void onCapture(int location, PieceOnSquare captured, PieceOnSquare moving) {
    }

    void onMoveMade(int side, PieceOnSquare state, PieceOnSquare info) {
    }

    void onSelect(int location) {
    }
}
