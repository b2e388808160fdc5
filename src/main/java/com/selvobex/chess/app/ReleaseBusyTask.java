package com.selvobex.chess.app;

/**
 * Runs once the last busy period has ended: shows the status kept meanwhile.
 */
class ReleaseBusyTask implements Runnable {

	final ChessController controller;

	ReleaseBusyTask(ChessController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		this.controller.updateStatus(null);
	}
}
