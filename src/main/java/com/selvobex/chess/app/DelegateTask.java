package com.selvobex.chess.app;

class DelegateTask implements Runnable {

	final Action2 target;

	DelegateTask(Action2 action) {
		target = action;
	}

	@Override
	public void run() {
		// Adapts Action2 to Runnable; exceptions from execute propagate to the caller.
		target.execute();
	}

}
