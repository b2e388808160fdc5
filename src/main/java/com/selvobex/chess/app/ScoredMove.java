package com.selvobex.chess.app;

/**
 * Holds the score of a single move.
 */
final class ScoredMove {
    /**
     * Both fields are final, so the pair never changes after construction.
     */
    private final Move move;
    private final int score;

    ScoredMove(Move move, int score) {
        this.move = move;
        this.score = score;
    }

    Move getMove() {
        return move;
    }

    int getScore() {
        return score;
    }
}
