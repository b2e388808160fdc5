package com.selvobex.chess.app;

/**
 * Runs once the last busy period has ended: shows the status kept meanwhile.
 */
class ReleaseBusyTask implements Runnable {

	final ChessController frame;

	ReleaseBusyTask(ChessController frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		this.frame.updateStatus(null);
	}
}
