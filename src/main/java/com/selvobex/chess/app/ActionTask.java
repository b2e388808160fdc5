package com.selvobex.chess.app;

class ActionTask implements Runnable {
	final PendingAction action;

	ActionTask(DialogManager manager, PendingAction action) {
		this.action = action;
	}

	@Override
	public void run() {
		// Runs the pending action on whatever thread runs this task.
		this.action.execute();
	}
}
