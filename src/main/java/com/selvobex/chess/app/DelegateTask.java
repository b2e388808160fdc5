package com.selvobex.chess.app;

class DelegateTask implements Runnable {

	final GameTicker target;

	DelegateTask(GameTicker action) {
		target = action;
	}

	@Override
	public void run() {
		// Adapts GameTicker to Runnable; exceptions from execute propagate to the caller.
		target.execute();
	}

}
