package com.selvobex.chess.app;

/**
 * Evaluates the relative position of the knight.
 */
class KnightEval extends SearchBase {
	/**
	 * Differs from the other SearchBase evaluators only in its second constructor argument.
	 */
	public KnightEval(Board b, int maxPenal) {
		super(b, 3, maxPenal);
	};
}
