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

    void onPiece(int location, Piece piece) {
    }

    void onCapture(int location, Piece captured, Piece moving) {
    }

    void onMoveMade(int side, Piece state, Piece info) {
    }

    void onSelect(int location) {
    }
}
