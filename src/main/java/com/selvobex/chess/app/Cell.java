package com.selvobex.chess.app;

/**
 * A transposition table entry: the plies searched (mutable), the score, the best move and the
 * bound of the window it was searched with.
 */
final class Cell {
    int depth;
    final int score;
    final Move move;
    final int bound;

    Cell(int depth, int score, Move move, int bound) {
        this.depth = depth;
        this.score = score;
        this.move = move;
        this.bound = bound;
    }
}
