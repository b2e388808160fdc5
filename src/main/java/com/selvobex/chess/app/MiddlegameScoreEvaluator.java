package com.selvobex.chess.app;

/**
 * The total score once the material is reduced; PhaseClassifier pairs it with MobilityEvaluator.
 */
class MiddlegameScoreEvaluator extends TotalScoreEvaluator {
	/**
	 * Differs from the other TotalScoreEvaluator evaluators only in its second constructor argument.
	 */
	public MiddlegameScoreEvaluator(Board b, int maxPenal) {
		super(b, 4, maxPenal);
	}
}
