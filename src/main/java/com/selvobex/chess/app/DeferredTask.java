package com.selvobex.chess.app;

class DeferredTask implements Runnable {
	final BaseDialog dialog;
	final Runnable task;
	final DialogManager manager;

	DeferredTask(DialogManager manager, BaseDialog dialog, Runnable task) {
		this.manager = manager;
		this.dialog = dialog;
		this.task = task;
	}

	/**
	 * Hands the dialog and its task to the manager when this is run.
	 */
	@Override
	public void run() {
		this.manager.showDialog(this.dialog, this.task);
	}
}
