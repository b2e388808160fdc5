package com.selvobex.chess.app;

/**
 * Evaluates the relative position of the king.
 */
class KingEval extends SearchBase {
    /**
     * Differs from the other SearchBase evaluators only in its second constructor argument.
     */
    public KingEval(Board b, int maxPenal) {
        super(b, 35, maxPenal);
    }
}
