package com.selvobex.chess.app;

import java.util.List;

class SortKeyRestorer implements Runnable {
	final List sortKeys;
	final SortKeyListener listener;

	SortKeyRestorer(SortKeyListener listener, List sortKeys) {
		this.listener = listener;
		this.sortKeys = sortKeys;
	}

	@Override
	public void run() {
		// Restores the keys captured when the model change occurred.
		this.listener.sorter.setSortKeys(this.sortKeys);
	}
}
