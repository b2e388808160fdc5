package com.selvobex.chess.app;

class PendingActionRunner implements Runnable {
	final DialogManager manager;

	PendingActionRunner(DialogManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		// The field is cleared before flush, so a batch runs once and a new one can be queued
		// meanwhile.
		if (this.manager.pendingBatch == null) return;
		ActionBatch batch = this.manager.pendingBatch;
		this.manager.pendingBatch = null;
		batch.flush();
	}
}
