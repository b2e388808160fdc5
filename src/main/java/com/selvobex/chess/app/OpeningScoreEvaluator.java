package com.selvobex.chess.app;

/**
 * The total score while most of the material is on the board; PhaseClassifier pairs it with
 * PositionEvaluator.
 */
class OpeningScoreEvaluator extends TotalScoreEvaluator {
	/**
	 * Differs from the other TotalScoreEvaluator evaluators only in its second constructor argument.
	 */
	public OpeningScoreEvaluator(Board b, int maxPenal) {
		super(b, 3, maxPenal);
	};
}
