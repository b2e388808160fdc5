package com.selvobex.chess.app;

/**
 * Evaluates the relative position of the rook.
 */
class RookEval extends SearchBase {
	/**
	 * Differs from the other SearchBase evaluators only in its second constructor argument.
	 */
	public RookEval(Board b, int maxPenal) {
		super(b, 4, maxPenal);
	}
}
