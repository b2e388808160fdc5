package com.selvobex.chess.app;

/**
 * Evaluates the relative position of the queen.
 */
class QueenEval extends SearchBase {
	/**
	 * Differs from the other SearchBase evaluators only in its second constructor argument.
	 */
	public QueenEval(Board b, int maxPenal) {
		super(b, 7, maxPenal);
	}
}
