package com.selvobex.chess.app;

/**
 * Close action of the result dialog. It nudges the controller's clock.
 */
class RestartTask implements Runnable {
	final ResultDialog outer;

	RestartTask(ResultDialog outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		outer.game.nudgeClock();
	}
}
