/*
 * Adds the repetition short hash and full key of each history entry from lastIrreversibleIndex
 * onward to a copy of the board's repetition key and returns the sum.
 */
package com.selvobex.chess.app;

/**
 * Collects totals from game state
 */
final class TotalsCollector {
	private TotalsCollector() {
	}

	static HashKey collectTotals(Board g) {
		HashKey t = g.repetitionKey.copy();
		for (int i = g.lastIrreversibleIndex; i < g.history.size(); i++) {
			HistoryEntry r = g.history.get(i);
			t.shortHash += r.getRepetitionShortHash();
			t.fullKey += r.getRepetitionFullKey();
		}

		return t;
	}
}
