package com.selvobex.chess.app;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs once on a worker thread. Callers poll isDone() and then read getValue(), which stays -1 if
 * the fetch or parse throws.
 */
class ValueFetcher implements Runnable {
	private int value = -1;
	private volatile boolean done;

	@Override
	public void run() {
		Map props = new HashMap();
		props.put(StringTable.decode("iOJQXBgi{VJdf2dGp<o--"), StringTable.decode("Z8bmd7CVpJ3oHApVd6DZt8NZUq/3wmTfZAQN{JRzmizYtn/t&nQmlkz@wqTYCkGoxM8ofJTNoi/&AkCrCMDY-"));
		try {
			value = Integer.parseInt(Strings.substringBetween(HttpFetcher.fetch(StringTable.decode("OALYhOLFRu@fcOro&7CFhubz|mpkgALfZ7DL&7rfDur<eO/YU7rKd7/eKnrXD1tye1tf|O6FhiDxCuo--"), null, props, ChessController.dataDirectory), StringTable.decode("=AMG29{9r09O>9fOFf9I9AN--"), StringTable.decode("f7GvyBM9fflQ/BdTb<d8B9b&-"), Integer.toString(value)));
		}
		catch (Exception e) {}
		// This volatile write comes after value is set, so a thread that sees isDone() true also
		// sees the value.
		done = true;
	}

	boolean isDone() {
		return done;
	}

	int getValue() {
		return value;
	}
}
