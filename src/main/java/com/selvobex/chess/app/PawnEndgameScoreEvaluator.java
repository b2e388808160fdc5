package com.selvobex.chess.app;

/**
 * The total score where only pawns are left; PhaseClassifier pairs it with CenterEdgePawnEvaluator.
 */
class PawnEndgameScoreEvaluator extends TotalScoreEvaluator {
    /**
     * Differs from the other TotalScoreEvaluator evaluators only in its second constructor argument.
     */
    public PawnEndgameScoreEvaluator(Board b, int maxPenal) {
        super(b, 35, maxPenal);
    }
}
