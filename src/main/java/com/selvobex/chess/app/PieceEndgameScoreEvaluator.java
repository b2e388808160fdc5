package com.selvobex.chess.app;

/**
 * The total score in an endgame where a side has pieces left besides pawns.
 */
class PieceEndgameScoreEvaluator extends TotalScoreEvaluator {
	/**
	 * Differs from the other TotalScoreEvaluator evaluators only in its second constructor argument.
	 */
	public PieceEndgameScoreEvaluator(Board b, int maxPenal) {
		super(b, 7, maxPenal);
	}
}
